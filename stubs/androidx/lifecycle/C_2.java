// Stand-in for the lifecycle library's process lifecycle owner (renamed androidx.lifecycle.C_2):
// the process comes to the foreground when its first started activity starts.
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;

public final class C_2 implements r_2 {
    public static final C_2 p = new C_2();
    public final Registry m = new Registry();
    private final ArrayList<Activity> started = new ArrayList<>();

    public static final class Registry {
        private final ArrayList<d_2> observers = new ArrayList<>();

        public void a(d_2 observer) {
            observers.add(observer);
        }
    }

    public void started(Activity activity) {
        // A new Application is a new process under the test host: the old one's state goes.
        Application application = activity.getApplication();
        started.removeIf(other -> other.getApplication() != application);
        m.observers.removeIf(observer -> observer instanceof Application && observer != application);
        started.add(activity);
        if (started.size() == 1) {
            for (d_2 observer : new ArrayList<>(m.observers)) {
                observer.g(this);
            }
        }
    }

    public void stopped(Activity activity) {
        started.remove(activity);
    }
}
