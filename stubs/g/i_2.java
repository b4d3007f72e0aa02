// Stand-in for the support library's compat activity (renamed g.i_2): result launchers, back-press
// handlers and the process lifecycle.
package g;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.C_2;
import handlers.SwitchableHandler;

import java.util.ArrayList;

public class i_2 extends Activity {
    private final ArrayList<SwitchableHandler> backHandlers = new ArrayList<>();
    private final ArrayList<d.c_2> resultCallbacks = new ArrayList<>();

    public void addBackHandler(SwitchableHandler handler) {
        backHandlers.add(handler);
    }

    // Registers for an activity result: the launcher starts an Intent, its result goes to callback.
    public d.d_2<Intent> w(d.c_2 callback, Q.A_2 contract) {
        final int requestCode = resultCallbacks.size();
        resultCallbacks.add(callback);
        return input -> startActivityForResult(input, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode < resultCallbacks.size()) {
            resultCallbacks.get(requestCode).a(resultCode, data);
        }
    }

    // The newest enabled handler takes the back press; with none, the usual back.
    @Override
    public void onBackPressed() {
        for (int i = backHandlers.size() - 1; i >= 0; i--) {
            if (backHandlers.get(i).isEnabled()) {
                backHandlers.get(i).handle();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        C_2.p.started(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        C_2.p.stopped(this);
    }
}
