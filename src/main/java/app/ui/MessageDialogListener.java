/*
 * Handles a MessageDialog button press for kind 0. When msgType is "EXIT" it finishes the
 * activity. Otherwise, if the game is over and ads are enabled, it shows a ready interstitial or
 * starts loading one, and then it resets the board either way.
 */
package app.ui;

import android.content.DialogInterface;

import app.ads.AdManager;
import com.belveren.math_tictactoe.MainActivity;
import com.belveren.math_tictactoe.MainTTSApplication;
import interstitial.AdInterstitial;
import kotlin.jvm.internal.Intrinsics;

/**
 * MessageDialog's button handler. Each acting path casts owner.contextParent to MainActivity, so it
 * must be one.
 */
public final class MessageDialogListener implements DialogInterface.OnClickListener
{
    public final MessageDialog owner;
    public final String msgType;
    public final int kind;

    public MessageDialogListener(String msgType, MessageDialog owner, int kind)
    {
        this.kind = kind;
        this.msgType = msgType;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface di, int which)
    {
        String msgType = this.msgType;
        final MessageDialog owner = this.owner;
        switch (kind) {
            case 0: {
        // equals is called on msgType, so a null msgType throws NullPointerException in both
        // branches.
        if (msgType.equals("EXIT")) {
            ((MainActivity)owner.contextParent).finish();
            return;
        }
        final MainActivity mainActivity = (MainActivity)owner.contextParent;
        // The interstitial step runs only after a finished game; a reset during play goes straight
        // to resetBoard.
        if (mainActivity.gameOver) {
            MainTTSApplication appObject = mainActivity.appObject;
            if (appObject == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appObject");
                throw null;
            }
            AdManager adsManager = appObject.getAdsManager();
            // A null AdManager skips ads. Otherwise, ads count as enabled through the manager's
            // application, which must be a MainTTSApplication for the cast to succeed.
            if (adsManager != null && ((MainTTSApplication) adsManager.application).isAdsEnabled()) {
                AdInterstitial adInterstitial = adsManager.interstitial;
                if (adInterstitial != null) {
                    adInterstitial.show(mainActivity);
                }
                else {
                    // With no interstitial ready, this press loads one instead of showing
                    // anything, so a later finished game can show it.
                    adsManager.loadInterstitial();
                }
            }
        }
        ((MainActivity)owner.contextParent).resetBoard();
                return;
        }
            // Other kinds discard the equals result below, so this
            // listener takes no action.
            default: {
        msgType.equals("EXIT");
        return;
                }
        }
    }
}
