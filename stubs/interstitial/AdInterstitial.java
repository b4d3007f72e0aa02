// Stand-in for the ads SDK's full-screen interstitial ad: loads at once and shows nothing real.
package interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import java.util.function.Consumer;

import ads.AdCallback;

public class AdInterstitial {
    public AdCallback listener;

    public static void load(Context context, String adUnitId, Consumer<AdInterstitial> onLoaded) {
        new Handler(Looper.getMainLooper()).post(() -> onLoaded.accept(new AdInterstitial()));
    }

    public void setAdListener(AdCallback listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        Log.i("AdInterstitial", "shown over " + activity.getLocalClassName());
        // Opened and closed fire back to back here, while the real SDK reports closing only when
        // the user dismisses the ad.
        if (listener != null) {
            listener.onOpened();
            listener.onClosed();
        }
    }
}
