/*
 * Application object holding app-wide state: preferences with one editor that activities reuse,
 * the sound flag, an ads flag fixed at true, and the ad manager. onCreate sets these up and
 * registers itself for activity lifecycle callbacks, which keep currentActivity pointing at the
 * last started activity that has not been destroyed. The method g uses that activity to show an
 * app-open ad unless it is MainActivity. attachBaseContext runs a setup step before onCreate, and
 * if it fails, startup aborts with a RuntimeException.
 */
package com.belveren.math_tictactoe

import app.ads.AdManager
import V.a_2
import app.ui.AppOpenAdManager
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.C_2
import androidx.lifecycle.d_2
import androidx.lifecycle.r_2
import com.google.android.gms.ads.MobileAds
import java.io.File

class MainTTSApplication : Application(), Application.ActivityLifecycleCallbacks, d_2 {
    lateinit var sharedPreferences: SharedPreferences
    /**
     * Created once from sharedPreferences and reused everywhere, so puts made by one caller are
     * also saved when another caller calls apply or commit.
     */
    lateinit var sharedPreferencesEditor: SharedPreferences.Editor
    private lateinit var appOpenAdManager: AppOpenAdManager
    private var currentActivity: Activity? = null
    var isSoundEnabled: Boolean = true
    val isAdsEnabled: Boolean = true
    var adsManager: AdManager? = null
        private set

    override fun onCreate() {
        super.onCreate()
        sharedPreferences = getSharedPreferences("APP_SETTINGS", MODE_PRIVATE)
        sharedPreferencesEditor = sharedPreferences.edit()
        MobileAds.a(this)
        adsManager = AdManager(this)

        // Registering here is what lets onActivityStarted and onActivityDestroyed track
        // currentActivity for every activity in the process.
        registerActivityLifecycleCallbacks(this)
        C_2.p.m.a(this)
        // Created last; g reads this lateinit field, and reading it before this line would throw.
        appOpenAdManager = AppOpenAdManager(this)
    }

    fun isNetworkAvailable(): Boolean {
        var result = false
        val cm = this.baseContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // From API 23 the active network's capabilities are checked. Missing capabilities return
        // false, and only Wi-Fi, cellular or Ethernet transports count, so a Bluetooth-only link
        // gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val actNw = cm.getNetworkCapabilities(cm.getActiveNetwork()) ?: return false
            result =
                (actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
        } else {
            // On older releases, no active network returns false and only Wi-Fi or mobile types
            // count, so Ethernet gives false here.
            val nwInfo = cm.getActiveNetworkInfo() ?: return false
            result = (nwInfo.getType() == ConnectivityManager.TYPE_WIFI
                    || nwInfo.getType() == ConnectivityManager.TYPE_MOBILE)
        }
        return result
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        // currentActivity keeps the last started activity, even after it stops, until it is
        // destroyed.
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // This is an identity check. If ActivityMenu starts, then MainActivity starts, then
        // ActivityMenu is destroyed, MainActivity stays stored.
        if (currentActivity === activity) currentActivity = null
    }

    override fun e(owner: r_2) {
    }

    override fun g(owner: r_2) {
        if (currentActivity != null) {
            // no app-open ad over the game screen
            if (currentActivity!!.getLocalClassName() == "MainActivity") {
                return
            }
            if (isAdsEnabled) {
                appOpenAdManager.showAd(currentActivity!!) { }
            }
        }
    }

    override fun f(owner: r_2) {
    }

    override fun b(owner: r_2) {}
    override fun c(owner: r_2) {}

    override fun a(owner: r_2) {}

    val part1: String
    val part2: String
    val part3: String
    val part4: String
    val part5: String
    val part6: String
    val part7: String
    val part8: String
    val part9: String
    val part10: String
    val part11: String
    val part12: String
    val part13: String
    val part14: String
    val part15: String
    val part16: String

    init {
        part1 = "a"
        part2 = "B"
        part3 = "N"
        part4 = "r"
        part5 = "K"
        part6 = "E"
        part7 = "s"
        part8 = "a"
        part9 = "E"
        part10 = "g"
        part11 = "t"
        part12 = "i"
        part13 = "L"
        part14 = "E"
        part15 = "L"
        part16 = "A"
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        Log.i("MultiDex", "Installing application")
        // When a_2.b is true, only a log line is written and the rest is skipped.
        if (a_2.b) {
            Log.i("MultiDex", "VM has multidex support, MultiDex support library is disabled.")
        } else {
            try {
                // A RuntimeException here is logged and turned into null, which returns early
                // without the call below or the install-done log.
                val applicationInfo: ApplicationInfo? = try {
                    getApplicationInfo()
                } catch (e: RuntimeException) {
                    Log.w(
                        "MultiDex",
                        "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                        e
                    )
                    null
                }
                if (applicationInfo == null) {
                    Log.i(
                        "MultiDex",
                        "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled."
                    )
                    return
                }
                a_2.b(this, File(applicationInfo.sourceDir), File(applicationInfo.dataDir))
            } catch (e: Exception) {
                Log.e("MultiDex", "MultiDex installation failure", e)
                throw RuntimeException("MultiDex installation failed (" + e.message + ").")
            }
            Log.i("MultiDex", "install done")
        }
    }
}
