package ui

import android.app.Activity
import android.content.Intent
import com.belveren.math_tictactoe.ActivityMenu
import com.belveren.math_tictactoe.MainActivity
import com.belveren.math_tictactoe.MoreApplicationsDialogue
import com.belveren.math_tictactoe.R
import handlers.SwitchableHandler

/**
 * Back-press handler chosen by kind: 0 opens the more-apps dialogue over the menu, 1 asks before
 * leaving the game screen.
 */
class ActivityCallback(val activity: Activity, val kind: Int) : SwitchableHandler(true) {

    override fun handle() {
        if (kind == 1) {
            val mainActivity = activity as MainActivity
            mainActivity.dlgClose.showDialog(mainActivity.getString(R.string.exit),
                mainActivity.getString(R.string.cancel), "", "EXIT")
        } else {
            val menu = activity as ActivityMenu
            menu.launcher?.a(Intent(menu, MoreApplicationsDialogue::class.java))
        }
    }
}
