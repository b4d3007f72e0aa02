// Stand-in for the particle library's animation step listener (renamed J1.d_2): redraws the field.
package J1;

import android.animation.ValueAnimator;

public class d_2 implements ValueAnimator.AnimatorUpdateListener {
    public g_2 system;

    public d_2(g_2 system, int kind) {
        this.system = system;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        system.d.invalidate();
    }
}
