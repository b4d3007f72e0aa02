package com.belveren.math_tictactoe

import android.app.Activity
import consent.ConsentInformation

object ConsentUtils {

    /**
     * Asks for the user's ad consent, showing the consent form when one is needed, and hands the
     * outcome to listener.
     */
    fun request(activity: Activity, listener: ConsentInformation.OnResult) {
        val consentInformation = ConsentInformation.get(activity)
        consentInformation.requestUpdate(activity) { error ->
            if (error == null && consentInformation.isFormRequired) {
                consentInformation.showForm(activity, listener)
            } else {
                listener.onResult(error)
            }
        }
    }
}
