// Stand-in for the support library's TextView compat helper (renamed J.p_2).
package J;

import android.widget.TextView;

public class p_2 {
    public static void h(TextView tv, int type) {
        tv.setAutoSizeTextTypeWithDefaults(type);
    }
}
