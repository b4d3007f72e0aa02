// Stand-in for the particle library's particle system (renamed J1.g_2): keeps plain points, draws nothing.
package J1;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.ViewGroup;
import java.util.ArrayList;

public class g_2 {
    public static final int GRAVITY = 17;

    public ViewGroup a;
    public int b = 100;
    public c_2 d;
    public ArrayList<Object> f = new ArrayList<>();
    public long g = 800;
    public long i;
    public long j;
    public ArrayList<Object> l = new ArrayList<>();
    public ValueAnimator m;
    public float n;
    public int[] o = new int[2];
    public int p, q, r, s;

    public g_2(Activity activity, int drawableRes) {
        a = (ViewGroup) activity.findViewById(android.R.id.content);
        n = activity.getResources().getDisplayMetrics().density;
        a.getLocationInWindow(o);
    }

    public void b(long time) {
        float x = p + (float) Math.random() * (q - p);
        float y = r + (float) Math.random() * (s - r);
        f.add(new float[]{x, y});
    }

    public static boolean c(int gravity) {
        return (GRAVITY & gravity) == gravity;
    }
}
