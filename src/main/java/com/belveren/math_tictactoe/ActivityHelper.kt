package com.belveren.math_tictactoe

import g.i_2
import handlers.SwitchableHandler

object ActivityHelper {

    /**
     * From now on the activity's back press goes to handler while it is enabled.
     */
    fun register(activity: i_2, handler: SwitchableHandler) {
        activity.addBackHandler(handler)
    }
}
