package app.ui

import android.app.Activity
import android.util.Log
import com.belveren.math_tictactoe.MainTTSApplication
import com.google.android.gms.ads.MobileAds
import consent.ConsentInformation

/**
 * Takes the outcome of the consent request: when ads may be requested, the ads start.
 */
class ConsentListener(val activity: Activity, val kind: Int) : ConsentInformation.OnResult {

    override fun onResult(error: String?) {
        if (error != null) {
            Log.w("Consent", error)
            return
        }
        if (ConsentInformation.get(activity).canRequestAds()) {
            MobileAds.a(activity)
            (activity.application as MainTTSApplication).adsManager?.load()
        }
    }
}
