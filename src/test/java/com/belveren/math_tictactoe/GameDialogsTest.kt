package com.belveren.math_tictactoe

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GameDialogsTest {
    private lateinit var menu: ActivityMenu

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun game(id: Int = R.id.ivFriend): MainActivity {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        menu = Robolectric.buildActivity(ActivityMenu::class.java).setup().get()
        menu.findViewById<View>(id).performClick()
        val g = Robolectric.buildActivity(MainActivity::class.java, shadowOf(menu).nextStartedActivity).setup().get()
        idle(100)
        return g
    }

    private fun MainActivity.play(vararg at: Int, right: Boolean = true) = at.forEach { i ->
        cells[i]!!.performClick()
        listOf(tvAns1, tvAns2, tvAns3, tvAns4).first { (it.text.toString() == cells[i]!!.tag.toString()) == right }.performClick()
    }

    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog()
    private fun text(d: AlertDialog = dialog()) = d.findViewById<TextView>(R.id.textStyle).text.toString()
    private fun click(b: Int) { dialog().getButton(b).performClick(); idle() }
    private fun MainActivity.fresh() = cells.none { it!!.tag == "O" || it.tag == "X" } && !gameOver
    private fun fields(g: MainActivity) = g.findViewById<ViewGroup>(android.R.id.content).let { c -> (0 until c.childCount).count { c.getChildAt(it) is J1.c_2 } }

    /** O and X lines win with the animation and, 100 ms later, their play-again dialog; a full board is a draw. */
    @Test
    fun winAndDraw() {
        val g = game()
        for ((moves, msg) in listOf(intArrayOf(0, 3, 1, 4, 2) to R.string.play_again, intArrayOf(0, 3, 1, 4, 8, 5) to R.string.play_again_pc,
                intArrayOf(0, 1, 2, 4, 3, 5, 7, 6, 8) to R.string.play_again_title)) {
            val n = fields(g)
            val d = dialog()
            g.play(*moves)
            assertEquals(n + 1, fields(g))
            assertSame(d, dialog())
            idle(100)
            assertEquals(g.getString(msg), text())
            click(AlertDialog.BUTTON_POSITIVE)
            assertTrue(g.fresh())
        }
    }

    /** After a won game the button shows the loaded interstitial; with none loaded it asks for one. */
    @Test
    fun interstitialAfterWin() {
        val g = game()
        val ads = g.appObject.adsManager!!
        for (loaded in listOf(true, false)) {
            if (!loaded) ads.interstitial = null
            g.play(0, 3, 1, 4, 2)
            idle(100)
            click(AlertDialog.BUTTON_POSITIVE)
            assertEquals(1, ShadowLog.getLogsForTag("AdInterstitial").count { it.msg == "shown over MainActivity" })
            assertTrue(g.fresh())
            assertNotNull(ads.interstitial)
        }
    }

    /** The reset icon asks first: the negative button keeps the game, the positive builds a new board. */
    @Test
    fun resetDialog() {
        val g = game()
        g.play(0)
        g.ivReset.performClick()
        assertEquals(g.getString(R.string.dialog_reset_msg), text())
        click(AlertDialog.BUTTON_NEGATIVE)
        assertEquals("O", g.cells[0]!!.tag)
        g.ivReset.performClick()
        click(AlertDialog.BUTTON_POSITIVE)
        assertTrue(g.fresh())
    }

    /** Back asks before leaving: the negative button keeps the game, the positive closes it back to the menu. */
    @Test
    fun exitDialog() {
        val g = game()
        g.onBackPressed()
        assertEquals(g.getString(R.string.message_one_more_to_exit), text())
        click(AlertDialog.BUTTON_NEGATIVE)
        assertFalse(g.isFinishing)
        g.onBackPressed()
        click(AlertDialog.BUTTON_POSITIVE)
        assertTrue(g.isFinishing)
        assertFalse(menu.isFinishing)
        assertNull(shadowOf(g).nextStartedActivity)
    }

    /** Each dialog carries the message dialog's banner, moved from the previous one. */
    @Test
    fun dialogBanner() {
        val box = { d: AlertDialog -> d.findViewById<ViewGroup>(R.id.adViewContainerMessageDialog) }
        val g = game()
        g.ivReset.performClick()
        val first = dialog()
        assertSame(g.dlgClose.holder, box(first).getChildAt(0))
        click(AlertDialog.BUTTON_NEGATIVE)
        g.onBackPressed()
        assertSame(g.dlgClose.holder, box(dialog()).getChildAt(0))
        assertEquals(0, box(first).childCount)
    }

    /** Robot mode: wrong answers pass the turn, and the robot's line wins with its own text. */
    @Test
    fun robotWin() {
        val g = game(R.id.ivRobot)
        while (!g.gameOver) {
            g.play(g.cells.indexOfFirst { it!!.hasOnClickListeners() }, right = false)
            idle(1000)
        }
        assertTrue(g.cells.none { it!!.tag == "O" })
        idle(100)
        assertEquals(g.getString(R.string.play_again_player), text())
    }

    /** A new board within 100 ms of a win cancels the pending play-again dialog. */
    @Test
    fun resetBeforePlayAgain() {
        val g = game()
        g.play(0, 3, 1, 4, 2)
        g.ivReset.performClick()
        val reset = dialog()
        click(AlertDialog.BUTTON_POSITIVE)
        idle(100)
        assertSame(reset, dialog())
        assertTrue(g.fresh())
    }
}
