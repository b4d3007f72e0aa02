package app.ads;

import android.app.Application;

import ads.AdCallback;
import com.belveren.math_tictactoe.R;
import interstitial.AdInterstitial;

/**
 * Loads the interstitial that the game screen shows after a won game.
 */
public final class AdManager
{
    public final Application application;
    // Null until one is loaded
    public AdInterstitial interstitial;

    public AdManager(Application application)
    {
        this.application = application;
    }

    public void load()
    {
        loadInterstitial();
    }

    public void loadInterstitial()
    {
        AdInterstitial.load(application, application.getString(R.string.admob_unit_id_interstitial), ad -> {
            // Once shown and closed, the ad is dropped and the next one loaded.
            ad.setAdListener(new AdCallback() {
                @Override
                public void onClosed()
                {
                    interstitial = null;
                    loadInterstitial();
                }
            });
            interstitial = ad;
        });
    }
}
