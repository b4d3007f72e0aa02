// Stand-in for the ads SDK's settings holder (renamed N0.r_2): every flag reads false.
package N0;

import com.google.android.gms.internal.ads.L7;

public class r_2 {
    public static final r_2 d = new r_2();

    public final Flags c = new Flags();

    public static class Flags {
        public Object a(L7 flag) {
            return Boolean.FALSE;
        }
    }
}
