// Stand-in for the ads SDK's screen state receiver (renamed L1.l_2): ignores broadcasts.
package L1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class l_2 extends BroadcastReceiver {
    public l_2(Object owner, int kind) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
