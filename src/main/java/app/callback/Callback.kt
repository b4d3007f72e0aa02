package app.callback

import com.belveren.math_tictactoe.ActivityHelper
import com.belveren.math_tictactoe.ActivityMenu
import ui.ActivityCallback

/**
 * Registers the menu's back handling: from then on a back press on the menu opens the more-apps
 * dialogue.
 */
class Callback(val target: Any, val kind: Int) : Runnable {

    override fun run() {
        ActivityHelper.register(target as ActivityMenu, ActivityCallback(target, 0))
    }
}
