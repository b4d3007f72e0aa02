package app.ui

import android.content.Intent
import com.belveren.math_tictactoe.ActivityMenu

/**
 * Takes the more-apps dialogue's result: 555 closes the menu, and so the app; 556 keeps it open.
 */
class ResultContract(val menu: ActivityMenu) : d.c_2 {

    override fun a(resultCode: Int, data: Intent?) {
        if (resultCode == 555) {
            menu.finish()
        }
    }
}
