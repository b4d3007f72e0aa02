/*
 * Drives the menu screen. onCreate wires six image buttons to onClick, restores the sound flag
 * from the application's preferences, starts ad loading and may show the rating dialog, then
 * registers a result launcher and a consent request. All state is read from and written to the
 * MainTTSApplication instance, including its single shared preferences editor. onClick either
 * starts MainActivity with a MODE extra, toggles and saves sound, or opens share and store pages.
 * showRateDialog counts menu openings in preferences and shows a five-choice dialog once the count
 * is high enough.
 */
package com.belveren.math_tictactoe

import Q.A_2
import kotlin.jvm.internal.Ref.IntRef
import app.callback.Callback
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import app.ui.ChoiceClickListener
import app.ui.ConsentListener
import app.ui.DialogClickListener
import app.ui.RateClickListener
import app.ui.ResultContract
import com.google.android.gms.ads.MobileAds
import d.d_2
import g.i_2

class ActivityMenu : i_2(), View.OnClickListener {
    val consent_listener: ConsentListener = ConsentListener(this, 0)
    lateinit var appObject: MainTTSApplication
    lateinit var ivShareMe: ImageView
    lateinit var ivRateMe: ImageView
    lateinit var ivMoreApps: ImageView
    lateinit var ivFriend: ImageView
    lateinit var ivSound: ImageView
    lateinit var ivRobot: ImageView
    var launcher: d_2<Intent>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.menuscreen)
        // The cast needs the application object to be a MainTTSApplication, or it throws
        // ClassCastException; every appObject use below depends on this line running first.
        appObject = getApplicationContext() as MainTTSApplication
        ivFriend = findViewById(R.id.ivFriend)
        ivRobot = findViewById(R.id.ivRobot)
        ivSound = findViewById(R.id.ivSound)
        ivShareMe = findViewById(R.id.ivShare)
        ivMoreApps = findViewById(R.id.ivMoreApps)
        ivRateMe = findViewById(R.id.ivRateUs)
        ivFriend.setOnClickListener(this)
        ivRobot.setOnClickListener(this)
        ivSound.setOnClickListener(this)
        ivShareMe.setOnClickListener(this)
        ivMoreApps.setOnClickListener(this)
        ivRateMe.setOnClickListener(this)
        // A missing TTSSound key defaults to true, so sound starts on when nothing has been saved
        // yet.
        if (appObject.sharedPreferences.getBoolean("TTSSound", true)) {
            appObject.isSoundEnabled = true
        } else {
            appObject.isSoundEnabled = false
        }
        ivSound.setImageResource(
            if (appObject.isSoundEnabled) R.drawable.soundon else R.drawable.soundoff
        )
        if (appObject.isAdsEnabled) {
            MobileAds.a(this)
            if (appObject.isAdsEnabled) {
                // adsManager is assigned only in MainTTSApplication.onCreate; the ?. call skips
                // loading while it is still null.
                appObject.adsManager?.load()
            }
        }
        // An exception here is printed and swallowed so the rest of onCreate still runs; if it is
        // thrown before the final put, OPENCOUNT is not updated for this opening.
        try {
            showRateDialog()
        } catch (e: Exception) {
            println("Rate Library:" + e.message)
        }
        val options = A_2(2)
        launcher = w(
            ResultContract(this),
            options
        )

        ConsentUtils.request(this, consent_listener)

        // Any exception from Callback.run is ignored, so onCreate always finishes.
        try {
            if (appObject.isAdsEnabled) {
                Callback(this, 1).run()
            }
        } catch (ex: Exception) {
        }
    }

    fun showRateDialog() {
        // Example: stored counts 0, 1 and 2 on the first three calls show nothing, and the fourth
        // call reads 3 and shows the dialog if the network check passes. A stored 99999 never
        // shows it and is never incremented.
        var count = appObject.sharedPreferences.getInt("OPENCOUNT", 0)
        if (appObject.isNetworkAvailable() && count != 99999 && count > 2) {
            // All five choice listeners and the Rate button listener receive this same IntRef
            // instance.
            val dialogState = IntRef()
            val dialog = Dialog(this, R.style.Theme_Dialog_Translucent)

            //hide to default title for Dialog
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // With both settings off, neither a tap outside nor the back key closes the dialog.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.ratedialog)

            // size the dialog to 90% of the screen width
            val window: Window? = dialog.window
            if (window != null) {
                // The height is also taken from widthPixels, so the dialog is square; a
                // 1080-pixel-wide screen gives 972 by 972.
                window.setLayout(
                    (resources.getDisplayMetrics().widthPixels * 0.9).toInt(),
                    (resources.getDisplayMetrics().widthPixels * 0.9).toInt()
                )
            }
            val ivRateb: ImageView
            val ivRated: ImageView
            val ivRatec: ImageView
            val ivRatea: ImageView
            val ivRatee: ImageView
            ivRateb = dialog.findViewById<ImageView>(R.id.ivRateb)
            ivRated = dialog.findViewById<ImageView>(R.id.ivRated)
            ivRatec = dialog.findViewById<ImageView>(R.id.ivRatec)
            ivRatea = dialog.findViewById<ImageView>(R.id.ivRatea)
            ivRatee = dialog.findViewById<ImageView>(R.id.ivRatee)
            // Each listener gets all five views, the shared state and its own index; the indices 0
            // to 4 follow the order b, d, c, a, e.
            ivRateb.setOnClickListener(ChoiceClickListener(ivRateb, ivRated, ivRatec, ivRatea, ivRatee, dialogState, 0))
            ivRated.setOnClickListener(ChoiceClickListener(ivRateb, ivRated, ivRatec, ivRatea, ivRatee, dialogState, 1))
            ivRatec.setOnClickListener(ChoiceClickListener(ivRateb, ivRated, ivRatec, ivRatea, ivRatee, dialogState, 2))
            ivRatea.setOnClickListener(ChoiceClickListener(ivRateb, ivRated, ivRatec, ivRatea, ivRatee, dialogState, 3))
            ivRatee.setOnClickListener(ChoiceClickListener(ivRateb, ivRated, ivRatec, ivRatea, ivRatee, dialogState, 4))
            val btnRate: Button
            btnRate = dialog.findViewById<Button>(R.id.btnRate)
            btnRate.setOnClickListener(RateClickListener(dialogState, dialog, this))
            val btnNoThanks: Button
            btnNoThanks = dialog.findViewById<Button>(R.id.btnNoThanks)
            btnNoThanks.setOnClickListener(DialogClickListener(dialog, this, 2))
            dialog.show()
        }
        // The put below runs on every call, dialog or not, so the count also advances when no
        // network is available.
        if (count != 99999) {
            count += 1
        }
        appObject.sharedPreferencesEditor.putInt("OPENCOUNT", count).apply()
    }

    override fun onClick(v: View) {
        val i: Intent
        val mode: String
        // Only the friend and robot branches reach the code after this chain, which adds MODE "F"
        // or "R" and starts MainActivity; every other branch returns on its own.
        if (v.id == R.id.ivFriend) {
            i = Intent(this, MainActivity::class.java)
            mode = "F"
        } else if (v.id == R.id.ivRobot) {
            i = Intent(this, MainActivity::class.java)
            mode = "R"
        } else if (v.id == R.id.ivSound) {
            appObject.isSoundEnabled = !appObject.isSoundEnabled
            val editor = appObject.sharedPreferencesEditor
            editor.putBoolean("TTSSound", appObject.isSoundEnabled)
            // commit writes synchronously through the same editor that received putBoolean,
            // because sharedPreferencesEditor is one shared object.
            appObject.sharedPreferencesEditor.commit()
            ivSound.setImageResource(
                if (appObject.isSoundEnabled) R.drawable.soundon else R.drawable.soundoff
            )
            return
        } else if (v.id == R.id.ivShare) {
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.setType("text/plain")
            val shareBody =
                resources.getString(R.string.app_name) + " -> https://play.google.com/store/apps/details?id=com.example.mathgame"
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name))
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            startActivity(Intent.createChooser(sharingIntent, ""))
            return
        } else if (v.id == R.id.ivRateUs) {
            i = Intent(Intent.ACTION_VIEW)
            i.data =
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.mathgame")
            startActivity(i)
            return
        } else if (v.id == R.id.ivMoreApps) {
            i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse("https://play.google.com/store/apps/dev?id=1000000000000000000")
            startActivity(i)
            return
        } else {
            // Clicks from any other view are ignored.
            return
        }
        i.putExtra("MODE", mode)
        startActivity(i)
    }

    companion object {
        val DEFAULT_MODE: Int = 0
    }
}
