/*
 * Handles clicks on a dialog's buttons by an action code fixed at construction: 0 saves the chosen
 * range and operation and restarts the board, 1 only closes the dialog and shows the board, and
 * any other code closes it and resets the stored OPENCOUNT. Codes 0 and 1 need a MainActivity
 * context, or the cast throws.
 */
package app.ui

import android.app.Dialog
import android.content.Context
import android.view.View

import com.belveren.math_tictactoe.MainActivity
import com.belveren.math_tictactoe.MainTTSApplication

class DialogClickListener(val dialog: Dialog, val context: Context, val action: Int) : View.OnClickListener {

    /**
     * Activity callers get action 0, the save-and-restart path.
     */
    constructor(activity: MainActivity, dialog: Dialog) : this(dialog, activity, 0)

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // Stores the chosen range and operation, then restarts the game with them
                (context as MainActivity).apply {
                    this.appObject.sharedPreferencesEditor.
                        putInt("NUMBER_RANGE_MIN",this.selectedMin)
                    this.appObject.sharedPreferencesEditor.
                        putInt("NUMBER_RANGE_MAX",this.selectedMax)
                    this.appObject.sharedPreferencesEditor.
                        putString("MATH_OPERATION",this.selectedOperation)
                    // commit writes synchronously. The activity fields are assigned next, so they
                    // already hold the new values when resetBoard runs.
                    this.appObject.sharedPreferencesEditor.commit()
                    this.minNumber = selectedMin
                    this.maxNumber = selectedMax
                    this.operationMode = selectedOperation
                    this.resetBoard()
                    this@DialogClickListener.dialog.dismiss()
                    llSquare.setVisibility(View.VISIBLE)
                }
            }
            1 -> {
                val activity = context as MainActivity
                dialog.dismiss()
                activity.llSquare.setVisibility(View.VISIBLE)
            }
            else -> {
                // Codes other than 0 and 1 reach this branch, so OPENCOUNT is written with apply
                // through the application's shared editor.
                dialog.dismiss()
                (context.applicationContext as MainTTSApplication).sharedPreferencesEditor.putInt("OPENCOUNT", 0).apply()
            }
        }
    }
}
