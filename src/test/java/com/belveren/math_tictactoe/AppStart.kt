/*
 * Starts the app the way a launcher does, from the package's launch intent, and checks that the
 * menu activity opens. It also prints the activity name and the content view tree, one line per
 * view with its entry id and text, to the test output.
 */
package com.belveren.math_tictactoe

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start: launches the manifest's launcher activity as a device does and prints its screen.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch)
            .setup().get()
        // Runs the posted main-looper work so the printed tree shows the screen after startup.
        shadowOf(Looper.getMainLooper()).idle()
        println("Screen: " + activity.localClassName)
        print(activity.window.decorView.findViewById<View>(android.R.id.content), "")
        assertEquals(ActivityMenu::class.java, activity.javaClass)
    }

    private fun print(view: View, indent: String) {
        // Views with no assigned id have a non-positive id, so they print with a blank id instead
        // of a resource lookup.
        val id = if (view.id > 0) view.resources.getResourceEntryName(view.id) else ""
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        println("$indent${view.javaClass.simpleName} $id$text")
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
        }
    }
}
