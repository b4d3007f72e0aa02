package app.ui;

import android.app.Activity;

import com.belveren.math_tictactoe.R;

/**
 * The game screen's banner. UiTask gives it its wrap-content size once it has loaded.
 */
public final class AdBanner
{
    public final H0.g_2 adView;
    public boolean layoutApplied;

    public AdBanner(Activity activity)
    {
        adView = new H0.g_2(activity);
        adView.setAdUnitId(activity.getString(R.string.admob_unit_id_banner));
        adView.setAdListener(new UiTask(this, 0));
        adView.setAdSize(H0.f_2.j);
        adView.b(new H0.e(new E.d_2(3)));
    }
}
