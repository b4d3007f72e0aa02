package app.ui

import android.app.Activity
import android.app.Application
import ads.AdCallback
import com.belveren.math_tictactoe.R
import interstitial.AdInterstitial

/**
 * Shows app-open ads: one is shown when it is loaded, and the next is loaded after it.
 */
class AppOpenAdManager(val application: Application) {
    private var appOpenAd: AdInterstitial? = null

    private fun load() {
        AdInterstitial.load(application, application.getString(R.string.admob_unit_id_app_open)) { appOpenAd = it }
    }

    /**
     * Shows the loaded ad over activity and calls onDone when it closes. With none loaded it
     * starts a load and calls onDone at once.
     */
    fun showAd(activity: Activity, onDone: () -> Unit) {
        val ad = appOpenAd
        load()
        if (ad == null) {
            onDone()
            return
        }
        appOpenAd = null
        ad.setAdListener(object : AdCallback() {
            override fun onClosed() {
                onDone()
            }
        })
        ad.show(activity)
    }
}
