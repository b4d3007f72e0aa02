/*
 * Robolectric tests of the more-apps dialogue that the menu activity opens when back is pressed.
 * The @Before hook installs a Picasso with no memory cache whose request transformer records each
 * requested address and then loads a bundled drawable instead, so image loading needs no network.
 * open() launches the menu, presses back and builds the dialogue from the intent the menu started.
 * The tests check the dialogue's rows, icon recycling and the result codes the dialogue sends back
 * to the menu.
 */
package com.belveren.math_tictactoe

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.squareup.picasso.Cache
import com.squareup.picasso.Picasso
import java.time.Duration
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoreAppsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val loaded = ArrayList<String>()

    @Before
    fun offline() {
        val p = Picasso.Builder(app).memoryCache(Cache.NONE).requestTransformer {
            loaded += it.uri.toString()
            // The address is recorded before the request is rewritten to a bundled resource.
            it.buildUpon().setResourceId(R.drawable.confetti).build()
        }.build()
        // The singleton field is set by reflection, so each test gets a fresh Picasso tied to its
        // own loaded list.
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, p)
    }

    private fun open(): Triple<ActivityMenu, Intent, MoreApplicationsDialogue> {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val m = Robolectric.buildActivity(ActivityMenu::class.java, launch).setup().get()
        m.onBackPressed()
        assertFalse(m.isFinishing)
        val i = shadowOf(m).nextStartedActivityForResult.intent
        assertEquals(MoreApplicationsDialogue::class.java.name, i.component!!.className)
        val d = Robolectric.buildActivity(MoreApplicationsDialogue::class.java, i).setup().get()
        // Draining the main looper lets the list lay out its rows before the tests inspect them.
        shadowOf(Looper.getMainLooper()).idle()
        return Triple(m, i, d)
    }

    /** The dialogue lists the bundled apps: one with its bundled icon, one by image address. */
    @Test
    fun lists() {
        val lv = open().third.findViewById<ListView>(R.id.lv_more_apps)
        val row = { n: Int, id: Int -> lv.getChildAt(n).findViewById<View>(id) }
        assertEquals(2, lv.childCount)
        assertEquals("Math Quiz", (row(0, R.id.textLabel) as TextView).text)
        assertEquals(R.drawable.app_math_quiz, shadowOf((row(0, R.id.iconOfItem) as ImageView).drawable).createdFromResId)
        assertEquals("Number Puzzle", (row(1, R.id.textLabel) as TextView).text)
        // Only the second row loads its icon from an address, and the set ignores repeated
        // requests for it.
        assertEquals(setOf("https://example.com/number_puzzle.png"), loaded.toSet())
    }

    /** A row recycled from an image address to a bundled icon keeps that icon once the load ends. */
    @Test
    fun recycledRow() {
        val lv = open().third.findViewById<ListView>(R.id.lv_more_apps)
        // This row starts a load from an address and is then reused for position 0, which has a
        // bundled icon.
        val row = lv.adapter.getView(1, null, lv)
        lv.adapter.getView(0, row, lv)
        // A fresh row for position 1 serves as a marker that the address load has finished.
        val other = lv.adapter.getView(1, null, lv).findViewById<ImageView>(R.id.iconOfItem)
        // Picasso decodes on its own threads, so the loop sleeps for real time as well as
        // advancing the looper, giving up after 200 rounds of 25 ms.
        for (n in 0 until 200) {
            if (other.drawable != null) break
            Thread.sleep(25)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
        }
        assertNotNull(other.drawable)
        assertEquals(R.drawable.app_math_quiz, shadowOf(row.findViewById<ImageView>(R.id.iconOfItem).drawable).createdFromResId)
    }

    /** Exit returns 555 and closes the menu; stay returns 556 and keeps it; back does nothing. */
    @Test
    fun buttons() {
        for ((id, code) in listOf(R.id.btn_exit to 555, R.id.btn_stay to 556)) {
            val (m, i, d) = open()
            // Back must not close the dialogue.
            d.onBackPressed()
            assertFalse(d.isFinishing)
            d.findViewById<View>(id).performClick()
            assertTrue(d.isFinishing)
            assertEquals(code, shadowOf(d).resultCode)
            // The result is handed to the menu by hand, because the two activities are built
            // separately.
            shadowOf(m).receiveResult(i, code, shadowOf(d).resultIntent)
            assertEquals(code == 555, m.isFinishing)
        }
    }
}
