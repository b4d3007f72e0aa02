/*
 * Checks how ads attach to the menu and game screens under Robolectric: the game screen's and
 * message dialog's banners, the ad manager's interstitial reload cycle, and when app-open ads are
 * shown. Shown ads are counted from log lines tagged AdInterstitial, so shown relies on the exact
 * text "shown over" followed by an activity class name. The game helper taps Friend on the menu
 * and builds the game from the started intent, but the caller must still set it up.
 */
package com.belveren.math_tictactoe

import android.os.Looper
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val app get() = RuntimeEnvironment.getApplication() as MainTTSApplication

    /**
     * Advances the main looper's clock by ms and runs posted work that falls due; with 0 it runs
     * only what is due now.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun menu() = Robolectric.buildActivity(ActivityMenu::class.java).setup()
    private fun game(m: ActivityController<ActivityMenu>): ActivityController<MainActivity> {
        // Gives every media source a 100 ms length and no preparation delay, so the game screen's
        // clips can load.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        m.get().findViewById<View>(R.id.ivFriend).performClick()
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(m.get()).nextStartedActivity)
    }
    private fun shown(over: String) = ShadowLog.getLogsForTag("AdInterstitial").count { it.msg == "shown over $over" }

    /** The game screen's and the dialogs' banners load, get their wrap-content size once, and follow the screen's lifecycle. */
    @Test
    fun banners() {
        val c = game(menu()).setup()
        // The 100 ms idle lets the game screen's delayed setup run, and that setup adds the
        // banner.
        idle(100)
        val g = c.get()
        val b = g.bannerAd!!
        val views = listOf(b.adView, g.dlgClose.holder as H0.g_2)
        assertSame(b.adView, g.llAds.getChildAt(0))
        assertTrue(b.layoutApplied && g.dlgClose.check)
        for (v in views) {
            val lp = v.layoutParams
            assertTrue(lp.width == WRAP_CONTENT && lp.height == WRAP_CONTENT)
            // A second loaded event must keep the layout params from the first one, not replace
            // them.
            v.adListener.onLoaded()
            assertSame(lp, v.layoutParams)
        }
        for ((step, state) in listOf({ c.pause() } to "paused", { c.resume() } to "resumed", { c.pause().stop().destroy() } to "destroyed")) {
            step()
            views.forEach { assertEquals(state, it.state) }
        }
    }

    /** The menu's start loads an interstitial; once shown and closed it is dropped and a new one loads. */
    @Test
    fun interstitialLoads() {
        val ads = app.adsManager!!
        assertNull(ads.interstitial)
        menu()
        // The first load finishes during setup without idling, but the reload after closing lands
        // only once the looper runs.
        val first = ads.interstitial!!
        first.listener.onClosed()
        assertNull(ads.interstitial)
        idle()
        assertNotNull(ads.interstitial)
        assertNotSame(first, ads.interstitial)
    }

    /** Coming to the foreground shows the app-open ad over the menu once one is loaded, never over the game screen. */
    @Test
    fun appOpenAd() {
        val m = menu()
        assertEquals(0, shown("ActivityMenu"))
        repeat(2) {
            m.pause().stop().restart().resume()
            idle()
            assertEquals(it + 1, shown("ActivityMenu"))
        }
        val g = game(m)
        m.pause()
        g.setup()
        m.stop()
        g.pause().stop().restart()
        assertEquals(0, shown("MainActivity"))
    }
}
