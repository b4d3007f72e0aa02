/*
 * Exercises the menu: app start, the game modes, the sound toggle, share and store links, the rate
 * dialog's open-count rules, and consent. The menu helper can preset OPENCOUNT and fake a default
 * network with a single transport type, then start the menu from the launch intent as a device
 * does. The tests read and reset MobileAds.initialized, a shared flag, so the After hook clears
 * it.
 */
package com.belveren.math_tictactoe

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.*
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.google.android.gms.ads.MobileAds
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    private val app get() = RuntimeEnvironment.getApplication() as MainTTSApplication
    private val prefs get() = app.getSharedPreferences("APP_SETTINGS", 0)
    /**
     * -1 means no count has been stored.
     */
    private fun count() = prefs.getInt("OPENCOUNT", -1)
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun img(v: View) = shadowOf((v as ImageView).drawable).createdFromResId
    private fun click(m: ActivityMenu, id: Int): Intent? {
        m.findViewById<View>(id).performClick()
        return shadowOf(m).nextStartedActivity
    }

    /**
     * A negative net means there is no active default network; otherwise the active network gets
     * capabilities with only that transport.
     */
    private fun menu(count: Int? = null, net: Int = -1): ActivityMenu {
        // commit writes at once, so the menu's startup reads the preset count.
        count?.let { prefs.edit().putInt("OPENCOUNT", it).commit() }
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setDefaultNetworkActive(net >= 0)
        if (net >= 0) {
            val caps = ShadowNetworkCapabilities.newInstance()
            shadowOf(caps).addTransportType(net)
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        }
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        return Robolectric.buildActivity(ActivityMenu::class.java, launch).setup().get()
    }

    @After
    fun off() {
        // Resets to not-initialized so each test sees only its own ad start.
        MobileAds.initialized = false
    }

    /** The app makes its preferences and starts the ads; the menu shows. */
    @Test
    fun starts() {
        val m = menu()
        assertSame(prefs, app.sharedPreferences)
        assertTrue(MobileAds.initialized)
        assertTrue(m.findViewById<View>(R.id.ivFriend).isShown)
    }

    /** Friend and Robot open the game with MODE F and R. */
    @Test
    fun modes() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        val m = menu()
        for ((id, mode) in listOf(R.id.ivFriend to "F", R.id.ivRobot to "R")) {
            val i = click(m, id)!!
            assertEquals(MainActivity::class.java.name, i.component!!.className)
            assertEquals(mode, i.getStringExtra("MODE"))
            assertEquals(mode == "R", Robolectric.buildActivity(MainActivity::class.java, i).setup().get().robotMode)
        }
    }

    /** Sound toggles, is stored and shown, and the next start shows the stored state. */
    @Test
    fun sound() {
        var m = menu()
        assertEquals(R.drawable.soundon, img(m.ivSound))
        m.ivSound.performClick()
        assertFalse(prefs.getBoolean("TTSSound", true))
        assertEquals(R.drawable.soundoff, img(m.ivSound))
        m = menu()
        // The second menu reads the stored false into the application's isSoundEnabled.
        assertFalse(app.isSoundEnabled)
        assertEquals(R.drawable.soundoff, img(m.ivSound))
        m.ivSound.performClick()
        assertTrue(prefs.getBoolean("TTSSound", false))
        assertEquals(R.drawable.soundon, img(m.ivSound))
    }

    /** Share offers a chooser with name and store link; Rate us and More apps open store pages. */
    @Test
    fun shareRateMore() {
        val m = menu()
        val c = click(m, R.id.ivShare)!!
        assertEquals(Intent.ACTION_CHOOSER, c.action)
        val s = c.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, s.action)
        assertEquals(m.getString(R.string.app_name), s.getStringExtra(Intent.EXTRA_SUBJECT))
        val rate = click(m, R.id.ivRateUs)!!
        // The shared text ends with the same store link that Rate us opens.
        assertTrue(s.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(rate.dataString!!))
        for (i in listOf(rate, click(m, R.id.ivMoreApps)!!)) {
            assertEquals(Intent.ACTION_VIEW, i.action)
            assertEquals("play.google.com", i.data!!.host)
        }
    }

    /** Every start counts; the dialog needs a counted network and a count above 2, never 99999. */
    @Test
    fun rateRules() {
        // Each start adds one, while a stored 99999 stays as it is. The dialog needs a stored
        // count above 2 before the start and a wifi, cellular or ethernet network: 2 on wifi gives
        // none, Bluetooth does not count, and 3 on cellular shows it.
        menu(); assertEquals(1, count())
        menu(5); assertEquals(6, count())
        menu(2, TRANSPORT_WIFI); assertEquals(3, count())
        menu(99999, TRANSPORT_WIFI); assertEquals(99999, count())
        menu(3, TRANSPORT_BLUETOOTH); assertEquals(4, count())
        // None of the five starts above opened a dialog.
        assertNull(ShadowDialog.getLatestDialog())
        menu(3, TRANSPORT_CELLULAR)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    /** A tapped star is the rating; Rate needs one, then stores 99999 and opens the store page. */
    @Test
    fun rateDialog() {
        val m = menu(3, TRANSPORT_WIFI)
        val d = ShadowDialog.getLatestDialog()
        assertTrue(d.isShowing)
        assertEquals(4, count())
        // With no star chosen, Rate does nothing: the dialog stays open and no store page opens.
        d.findViewById<View>(R.id.btnRate).performClick(); idle()
        assertTrue(d.isShowing)
        assertNull(shadowOf(m).nextStartedActivity)
        val stars = listOf(R.id.ivRatea, R.id.ivRateb, R.id.ivRatec, R.id.ivRated, R.id.ivRatee).map { d.findViewById<View>(it) }
        // Taps the stars from the fifth down to the first; each tap colours exactly the stars up
        // to it, so a lower tap also clears the higher ones.
        for (k in 4 downTo 0) {
            stars[k].performClick()
            stars.forEachIndexed { i, s -> assertEquals(if (i <= k) R.drawable.orange_circle else R.drawable.gray_circle_translucent, shadowOf(s.background).createdFromResId) }
        }
        d.findViewById<View>(R.id.btnRate).performClick(); idle()
        assertFalse(d.isShowing)
        assertEquals(99999, count())
        assertEquals("play.google.com", shadowOf(m).nextStartedActivity.data!!.host)
    }

    /** Back leaves the dialog open; No thanks closes it and stores 0. */
    @Test
    fun noThanks() {
        menu(7, TRANSPORT_ETHERNET)
        val d = ShadowDialog.getLatestDialog()
        // Back on the dialog is swallowed; only No thanks closes it, and it stores 0 as the count.
        d.onBackPressed(); idle()
        assertTrue(d.isShowing)
        d.findViewById<View>(R.id.btnNoThanks).performClick(); idle()
        assertFalse(d.isShowing)
        assertEquals(0, count())
    }

    /** The consent request starts the ads when they may be requested; a consent error does not. */
    @Test
    fun consent() {
        // The first start's consent request already loads an interstitial, which is cleared so the
        // listener's effect can be seen on its own.
        val m = menu(); idle()
        val ads = app.adsManager!!
        assertNotNull(ads.interstitial)
        ads.interstitial = null
        MobileAds.initialized = false
        // An error string makes the listener log it and stop, so nothing starts and nothing loads.
        m.consent_listener.onResult("denied"); idle()
        assertNull(ads.interstitial)
        assertFalse(MobileAds.initialized)
        // A full consent request reaches the listener without an error here, so the ads start and
        // the manager loads an interstitial.
        ConsentUtils.request(m, m.consent_listener); idle()
        assertNotNull(ads.interstitial)
        assertTrue(MobileAds.initialized)
    }
}
