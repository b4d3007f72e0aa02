/*
 * Drives the game screen through Robolectric: board building, picking a cell and answering, robot
 * turns, the robot's move choice and the settings dialog. Each game is reached by tapping Friend
 * or Robot on the menu and is built from the intent the menu started, which also checks the MODE
 * extra. Most checks need the main looper advanced, because the board and the robot's move are
 * posted with delays.
 */
package com.belveren.math_tictactoe

import android.app.Dialog
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.ImageView
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GameScreenTest {
    private val lp get() = shadowOf(Looper.getMainLooper())
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("APP_SETTINGS", 0)

    /**
     * Every media source reports a 100 ms length with no preparation delay, so the clips can play.
     */
    @Before
    fun setUp() = ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }

    private fun menu() = Robolectric.buildActivity(ActivityMenu::class.java).setup().get()

    private fun start(btn: Int): MainActivity {
        val m = menu()
        m.findViewById<View>(btn).performClick()
        val i = shadowOf(m).nextStartedActivity
        assertEquals(if (btn == R.id.ivRobot) "R" else "F", i.getStringExtra("MODE"))
        return Robolectric.buildActivity(MainActivity::class.java, i).setup().get()
    }

    /**
     * The board is built and wired 100 ms after opening, so open returns a game that is ready to
     * tap.
     */
    private fun open(btn: Int = R.id.ivFriend) = start(btn).also { ms(100) }
    private fun txt(a: MainActivity) = a.cells.map { it!!.text.toString() }
    private fun ms(t: Long) = lp.idleFor(Duration.ofMillis(t))
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun ans(a: MainActivity) = listOf(a.tvAns1, a.tvAns2, a.tvAns3, a.tvAns4)
    /**
     * When right is true it picks the choice whose text equals the cell's tag, which is its
     * answer; when false it picks the first choice that differs.
     */
    private fun tap(a: MainActivity, i: Int, right: Boolean) {
        a.cells[i]!!.performClick()
        ans(a).first { (it.text.toString() == a.cells[i]!!.tag.toString()) == right }.performClick()
    }

    /**
     * Checks each cell's "x op y" text against its tag and the range: all nine texts differ, and
     * op is one of ops. For ÷ the division has no remainder, the quotient is in 1..10 and the
     * divisor is in max(2, lo)..hi; for example 12 ÷ 3 passes with lo 0 and hi 10. For the other
     * operations both operands lie in lo..hi, and subtraction never goes below zero.
     */
    private fun board(a: MainActivity, lo: Int, hi: Int, ops: String) {
        assertEquals(9, txt(a).toSet().size)
        for (c in a.cells) {
            val (x, o, y) = c!!.text.split(" ")
            val p = x.toInt()
            val q = y.toInt()
            assertTrue(o in ops)
            assertEquals(when (o) { "+" -> p + q; "-" -> p - q; "X" -> p * q; else -> p / q }, c.tag)
            if (o == "÷") assertTrue(p % q == 0 && p / q in 1..10 && q in maxOf(2, lo)..hi)
            else assertTrue(p in lo..hi && q in lo..hi && (o != "-" || p >= q))
        }
    }

    /** Job 1: 100 ms after opening, the square board is sized, wired, the banner added, a 0-10 MIX board built. */
    @Test
    fun boardIsBuilt() {
        val a = start(R.id.ivFriend)
        assertFalse(a.cells[0]!!.hasOnClickListeners())
        ms(100)
        val w = a.resources.displayMetrics.widthPixels
        val lps = a.llSquare.layoutParams
        assertTrue(lps.width == w && lps.height == w)
        assertTrue(a.cells.all { it!!.hasOnClickListeners() })
        val ads = a.llAds
        assertEquals(1, ads.childCount)
        assertSame(a.bannerAd!!.adView, ads.getChildAt(0))
        board(a, 0, 10, "+-X÷")
        assertEquals("Player 1's turn", toast())
        assertEquals(Color.RED, a.tvPlayer1.currentTextColor)
    }

    /** Job 2: a tapped cell shows four different choices, one right; other cells are ignored meanwhile. */
    @Test
    fun choices() {
        val a = open()
        a.cells[4]!!.performClick()
        assertEquals(View.VISIBLE, a.llAnsPanel.visibility)
        val t = ans(a).map { it.text.toString() }
        assertEquals(4, t.toSet().size)
        assertEquals(1, t.count { it == a.cells[4]!!.tag.toString() })
        // While a cell is selected, taps on other cells are ignored: the selection and the four
        // texts stay the same.
        a.cells[0]!!.performClick()
        assertSame(a.cells[4], a.selectedCell)
        assertEquals(t, ans(a).map { it.text.toString() })
    }

    /** Job 3: right answers mark and lock O / X, wrong ones leave the cell; clips play only with sound on. */
    @Test
    fun answering() {
        var a = open()
        tap(a, 0, true)
        assertEquals("O", a.cells[0]!!.tag)
        assertFalse(a.cells[0]!!.hasOnClickListeners())
        assertEquals("Player 2's turn", toast())
        assertTrue(a.sPlayer.mediaPlayerCorrect.isPlaying)
        tap(a, 1, true)
        assertEquals("X", a.cells[1]!!.tag)
        assertEquals("Player 1's turn", toast())
        tap(a, 2, false)
        // After a wrong answer the tag stays the numeric answer and the cell stays tappable, yet
        // the turn still passes.
        assertTrue(a.cells[2]!!.tag is Int && a.cells[2]!!.hasOnClickListeners())
        assertEquals("Player 2's turn", toast())
        assertTrue(a.sPlayer.mediaPlayerGameWrong.isPlaying)
        menu().findViewById<View>(R.id.ivSound).performClick()
        assertFalse(prefs.getBoolean("TTSSound", true))
        a = open()
        tap(a, 0, true)
        tap(a, 1, false)
        assertFalse(a.sPlayer.mediaPlayerCorrect.isPlaying || a.sPlayer.mediaPlayerGameWrong.isPlaying)
    }

    /** Job 4: 1 s after the turn passes, the robot answers a cell right, blocking O's line. */
    @Test
    fun robotMoves() {
        val a = open(R.id.ivRobot)
        tap(a, 0, true)
        assertEquals("Robot's turn", toast())
        // The robot answers exactly 1000 ms after the turn passes, so at 999 ms only the player's
        // cell is filled.
        ms(999)
        assertEquals(1, a.filledCount)
        ms(1)
        val c = a.cells.indexOfFirst { it!!.tag == "X" }
        assertTrue(c > 0 && a.player1Turn && a.filledCount == 2)
        assertEquals("Player 1's turn", toast())
        // Chooses a line through cell 0 that the robot's X missed; O then takes its first free
        // cell, so the robot must block the last one.
        val l = listOf(listOf(1, 2), listOf(3, 6), listOf(4, 8)).first { c !in it }
        tap(a, l[0], true)
        ms(1000)
        assertEquals("X", a.cells[l[1]]!!.tag)
    }

    /** computeAiMove: a win beats a block, a block beats a free line, free picks lie on O-free lines. */
    @Test
    fun aiRules() {
        val a = open(R.id.ivRobot)
        fun move(s: String): Int {
            // Loads a board into the tags: '_' becomes the Int i + 100, like an unanswered cell's
            // answer, and O or X become text tags.
            s.forEachIndexed { i, ch -> a.cells[i]!!.tag = if (ch == '_') i + 100 else ch.toString() }
            return a.computeAiMove()
        }
        // X can finish 3-4-5 while O threatens 0-1-2, so the win at 5 is chosen over the block at
        // 2.
        assertEquals(5, move("OO_XX____"))
        assertEquals(2, move("OO_X_____"))
        // Neither side can win next, and 2 and 6 are the only free cells on a line with no O
        // (2-4-6). All 40 runs must stay within these two and produce both.
        assertEquals(setOf(2, 6), (1..40).map { move("XO_OX___O") }.toSet())
    }

    /** Job 5: settings show and move the choice; OK stores and rebuilds, Cancel keeps the game's and drops the picks; stored ones are read back. */
    @Test
    fun settings() {
        val a = open()
        val before = txt(a)
        lateinit var d: Dialog
        fun dlg(a: MainActivity) = a.findViewById<View>(R.id.iv_settings).performClick().also { d = ShadowDialog.getLatestDialog() }
        fun v(id: Int) = d.findViewById<ImageView>(id)
        fun bg(id: Int) = shadowOf(v(id).background).createdFromResId
        fun im(id: Int) = shadowOf(v(id).drawable).createdFromResId
        // A chosen range shows the orange circle background, and a chosen operation shows its
        // selected image.
        fun chosen(r: Int, o: Int, oi: Int) {
            assertEquals(R.drawable.orange_circle, bg(r))
            assertEquals(oi, im(o))
        }
        dlg(a)
        chosen(R.id.iv_zero, R.id.iv_mix, R.drawable.mix)
        v(R.id.iv_ten).performClick()
        v(R.id.iv_add).performClick()
        chosen(R.id.iv_ten, R.id.iv_add, R.drawable.add)
        assertEquals(R.drawable.mix_unsel, im(R.id.iv_mix))
        assertEquals(R.drawable.gray_circle_translucent, bg(R.id.iv_zero))
        // Cancel must store nothing and keep the board and the 0, 10, MIX values.
        v(R.id.iv_cancel).performClick()
        lp.idle()
        assertFalse(d.isShowing || prefs.contains("MATH_OPERATION"))
        assertEquals(before, txt(a))
        assertEquals(listOf(0, 10, "MIX"), listOf(a.minNumber, a.maxNumber, a.operationMode))
        dlg(a)
        chosen(R.id.iv_zero, R.id.iv_mix, R.drawable.mix)
        // The ten choice stands for the range 10..25, which the stored preferences and the board
        // are checked against below.
        v(R.id.iv_ten).performClick()
        v(R.id.iv_add).performClick()
        v(R.id.iv_ok).performClick()
        lp.idle()
        assertFalse(d.isShowing)
        assertEquals(listOf(10, 25), listOf(prefs.getInt("NUMBER_RANGE_MIN", 0), prefs.getInt("NUMBER_RANGE_MAX", 0)))
        assertEquals("ADD", prefs.getString("MATH_OPERATION", ""))
        board(a, 10, 25, "+")
        val b = open()
        board(b, 10, 25, "+")
        dlg(b)
        chosen(R.id.iv_ten, R.id.iv_add, R.drawable.add)
    }
}
