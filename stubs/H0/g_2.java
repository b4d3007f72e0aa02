// Stand-in for the ads SDK's banner view (renamed H0.g_2): only records its lifecycle state.
package H0;

import android.content.Context;

public class g_2 extends i_2 {
    public String state = "created";

    public g_2(Context context) {
        super(context);
    }

    public void a() {
        state = "destroyed";
    }

    public void c() {
        state = "paused";
    }

    public void d() {
        state = "resumed";
    }
}
