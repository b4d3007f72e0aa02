/*
 * Holds four unrelated roles in one class, and the constructor used decides what the untyped
 * holder, listener and contextParent fields contain. The no-argument form serves initialize and
 * unregister, which register a screen-event receiver. The size form serves collectStateChanges,
 * which compares slot counters. The DialogListener form serves showDialog, which builds a
 * non-cancelable alert with an optional banner view. The looper form serves d0 and release.
 * enabled and check are flags whose meaning changes with the role, and calling a method from
 * another role fails on its casts.
 */
package app.ui

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Binder
import android.os.Build
import android.os.Looper
import android.os.Parcel
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.AutoSizeableTextView
import androidx.core.widget.TextViewCompat

import com.belveren.math_tictactoe.R
import com.google.android.gms.internal.ads.L7
import com.google.android.gms.internal.ads.M5
import com.google.android.gms.internal.ads.O5
import com.google.android.gms.internal.ads.P7
import com.google.android.gms.internal.ads.aw
import com.google.android.gms.internal.ads.dw
import com.google.android.gms.internal.ads.ew
import com.google.android.gms.internal.ads.hw

import java.util.Arrays
import java.util.WeakHashMap
import ui.DialogListener

class MessageDialog : j1.b_2, j1.c_2 {

    /**
     * Means a requested banner, a registered receiver, or pending slot changes, depending on the
     * constructor.
     */
    var enabled = false
    @JvmField
    val holder: Any
    val listener: Any
    @JvmField
    var contextParent: Any? = null
    /**
     * Means a setting read in initialize, a finished collection pass, or a d0 call that already
     * ran.
     */
    @JvmField
    var check = false

    // Screen state receiver setup
    constructor() {
        holder = WeakHashMap<BroadcastReceiver, Any?>()
        listener = L1.l_2(this, 1)
    }

    // Per-slot counters with their last reported active state
    constructor(size: Int) {
        listener = LongArray(size)
        val states = BooleanArray(size)
        contextParent = states
        // holder is the output array and is reused. Each collection pass overwrites it in place
        // and returns it.
        holder = IntArray(size)
        Arrays.fill(listener as LongArray, 0L)
        Arrays.fill(states, false)
    }

    // Message dialog with an optional banner ad
    constructor(inf: DialogListener, myCtx: Context, isBannerAd: Boolean) {
        listener = inf
        contextParent = myCtx
        enabled = isBannerAd

        holder = H0.g_2(myCtx)
        (holder as H0.i_2).setAdUnitId(myCtx.getString(R.string.admob_unit_id_message_dialog))
        (holder as H0.i_2).setAdListener(UiTask(this, 1))

        if (isBannerAd) {
            val builder = E.d_2(3)
            val adRequest = H0.e(builder)
            val adSize = H0.f_2.j

            (holder as H0.i_2).setAdSize(adSize)
            (holder as H0.i_2).b(adRequest)
        }
    }

    // Service connection that reports once connected
    constructor(context: Context, looper: Looper, handler: aw) {
        // This bare object serves only as the lock for d0 and release.
        holder = Any()
        enabled = false
        check = false
        contextParent = handler
        listener = ew(context, looper, this, this, 12800000)
    }

    override fun Z(i: Int) {
    }

    // Returns 1 for slots that became active, 2 for slots that became inactive and 0 otherwise, or null when nothing is pending
    fun collectStateChanges(): IntArray? {
        synchronized(this) {
            if (enabled && !check) {
                val length = (listener as LongArray).size
                var i = 0
                while (i < length) {
                    // For example, counters [3, 0] with stored states [false, true] give [1, 2],
                    // and the states become [true, false].
                    val active = (listener as LongArray)[i] > 0L
                    val states = contextParent as BooleanArray
                    if (active != states[i]) {
                        (holder as IntArray)[i] = if (active) 1 else 2
                    } else {
                        (holder as IntArray)[i] = 0
                    }
                    states[i] = active
                    i++
                }
                // Only one pass runs per pending period. Later calls return null until enabled is
                // true and check is false again.
                check = true
                enabled = false
                return holder as IntArray
            }
            return null
        }
    }

    fun showDialog(title: String, rate: String, message: String, key: String)
    {
        (holder as H0.g_2).also { adView ->
            adView.d()

            // The banner's d() call runs before the builder, on every call, whether or not the
            // banner is shown.
            val builder: AlertDialog.Builder = AlertDialog.Builder(contextParent as Context)
                    .apply {
                        this.setCancelable(false)
                        this.setPositiveButton(title, MessageDialogListener(key, this@MessageDialog, 0))

                        // With an empty rate label, the dialog has only the positive button, which
                        // uses action 0. The negative button uses action 1.
                        if (rate.isNotEmpty())
                            this.setNegativeButton(rate, MessageDialogListener(key, this@MessageDialog, 1))

                        val inflater = ((contextParent as Context).getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                        inflater
                            .inflate(R.layout.spannableTextView, null)
                            .also {
                                setView(it)
                                it.findViewById<TextView>(R.id.textStyle)
                                    .also { textResponse ->
                                    textResponse.text = if (key == "EXIT") (contextParent as Context).resources.getString(R.string.message_one_more_to_exit)
                                                        else message

                                    // On API 27 and above, TextViewCompat handles auto-sizing.
                                    // Below that, auto-sizing applies only if the TextView
                                    // implements AutoSizeableTextView.
                                    if (Build.VERSION.SDK_INT >= 27) {
                                        TextViewCompat.setAutoSizeTextTypeWithDefaults(textResponse, 1)
                                    } else if (textResponse is AutoSizeableTextView) {
                                        textResponse.setAutoSizeTextTypeWithDefaults(1)
                                    }
                                }

                                if (enabled) {
                                    val container = it.findViewById<LinearLayout>(R.id.adViewContainerMessageDialog)

                                    // A view with a parent cannot be added elsewhere without an
                                    // IllegalStateException. Clearing the old parent lets the same
                                    // banner move into each new dialog.
                                    if (adView.parent != null) {
                                        val bannerParent = adView.parent as ViewGroup
                                        bannerParent.removeAllViews()
                                    }

                                    container.removeAllViews()
                                    container.addView(adView)
                                }
                            }
                    }

            builder.create().show()
        }
    }

    @Synchronized
    fun initialize(context: Context) {
        // A second call returns at once and does not register the receiver again.
        if (enabled) {
            return
        }

        // The application context is stored and used for registration when it is non-null.
        contextParent = context.applicationContext ?: context
        val contextMessageDialog: IntentFilter

        P7.a(contextParent as Context)
        val screenFlag: L7 = P7.K3
        val settings = N0.r_2.d
        // check comes from a setting, and unregister reads it later to choose between removing the
        // receiver from the map and calling unregisterReceiver.
        check = settings.c.a(screenFlag) as Boolean

        contextMessageDialog = IntentFilter()

        contextMessageDialog.apply {
            addAction("android.intent.action.SCREEN_ON")
            addAction("android.intent.action.SCREEN_OFF")
            addAction("android.intent.action.USER_PRESENT")
        }

        // Registration goes through C.f_2.s only when the ra setting is true and the API level is
        // 33 or higher. Otherwise the platform registerReceiver is used directly.
        if (settings.c.a(P7.ra) as Boolean && Build.VERSION.SDK_INT >= 33) {
            C.f_2.s(contextParent as Context, listener as L1.l_2, contextMessageDialog)
        } else {
            (contextParent as Context).registerReceiver(listener as L1.l_2, contextMessageDialog)
        }
        // The flag is set only after registration, so a call that throws leaves it false and can
        // be retried.
        enabled = true
    }

    fun release() {
        // This lock is the same one d0 holds, so release runs inside d0's finally without
        // blocking.
        synchronized(holder) {
            if ((listener as ew).d() || (listener as ew).b())
                (listener as ew).j()

            Binder.flushPendingCommands()
        }
    }

    override fun d0() {
        synchronized(holder) {
            // Only the first call sends. check becomes true before the try, so a failed send is
            // not repeated.
            if (!check) {
                check = true
                try {
                    val contextMessageDialog: M5 = (listener as ew).t() as hw
                    // The handler's d() value is wrapped with code 1, written into the parcel by
                    // O5.c, and sent with t1 using code 2.
                    val deviceObject = dw(RC_REQUESTED, (contextParent as aw).d())

                    val serializeObject: Parcel = contextMessageDialog.d0()
                    O5.c(serializeObject, deviceObject)
                    contextMessageDialog.t1(serializeObject, RC_DISCONNECTED)
                } catch (e: Exception) {
                    // failures are ignored; the connection is released below
                } finally {
                    release()
                }
                return
            }
        }
    }

    @Synchronized
    fun unregister(context: Context, receiver: BroadcastReceiver) {
        if (check) {
            @Suppress("UNCHECKED_CAST")
            (holder as WeakHashMap<BroadcastReceiver, Any?>).remove(receiver)
            return
        }
        context.unregisterReceiver(receiver)
    }

    override fun j0(result: g1.b_2) {
    }

    companion object {
        /**
         * RC_REQUESTED is the first argument to dw, and RC_DISCONNECTED is the code passed to t1.
         */
        private  val RC_REQUESTED     = 1
        private  val RC_DISCONNECTED  = 2
    }
}
