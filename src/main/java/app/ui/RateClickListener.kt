package app.ui

import android.app.Dialog
import android.view.View
import com.belveren.math_tictactoe.ActivityMenu
import kotlin.jvm.internal.Ref.IntRef

/**
 * The rate dialog's Rate button: with a star chosen it stops the dialog for good and opens the
 * store page that the menu's Rate us opens. With none chosen the dialog stays open.
 */
class RateClickListener(val dialogState: IntRef, val dialog: Dialog, val menu: ActivityMenu) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (dialogState.element == 0) {
            return
        }
        menu.appObject.sharedPreferencesEditor.putInt("OPENCOUNT", 99999).apply()
        dialog.dismiss()
        menu.onClick(menu.ivRateMe)
    }
}
