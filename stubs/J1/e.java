// Stand-in for the particle library's animation end listener (renamed J1.e): removes the field view.
package J1;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class e extends AnimatorListenerAdapter {
    public g_2 system;

    public e(g_2 system) {
        this.system = system;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        system.a.removeView(system.d);
        system.f.clear();
    }
}
