// Stand-in for the support library's context compat helper (renamed C.f_2): receiver registration.
package C;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public class f_2 {
    public static void s(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter);
    }
}
