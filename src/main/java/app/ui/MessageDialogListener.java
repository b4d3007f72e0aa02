package app.ui;

import android.content.DialogInterface;

import app.ads.AdManager;
import checks.NullChecks;
import com.belveren.math_tictactoe.MainActivity;
import com.belveren.math_tictactoe.MainTTSApplication;
import interstitial.AdInterstitial;

/**
 * Button handler for MessageDialog. Every acting path casts owner.context to MainActivity, so it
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
        NullChecks.checkParameter("$msgType", msgType);
        NullChecks.checkParameter("this$0", owner);
        // EXIT closes the activity; any other type resets the game.
        if (msgType.equals("EXIT")) {
            ((MainActivity)owner.contextParent).finish();
            return;
        }
        final MainActivity mainActivity = (MainActivity)owner.contextParent;
        // An interstitial is offered only after a finished game, and only when the ad manager
        // exists and its application has ads enabled.
        if (mainActivity.gameOver) {
            MainTTSApplication appObject = mainActivity.appObject;
            if (appObject == null) {
                NullChecks.throwUninitialized("appObject");
                throw null;
            }
            AdManager adsManager = appObject.getAdsManager();
            if (adsManager != null && ((MainTTSApplication) adsManager.application).isAdsEnabled()) {
                AdInterstitial adInterstitial = (AdInterstitial) adsManager.interstitial;
                // With no interstitial loaded, one is requested instead, so this tap shows no ad.
                if (adInterstitial != null) {
                    adInterstitial.show(mainActivity);
                }
                else {
                    adsManager.loadInterstitial();
                }
            }
        }
        ((MainActivity)owner.contextParent).resetBoard();
                return;
        }
            // Other kinds only check their arguments. The equals result is discarded, so this
            // listener takes no action.
            default: {
        NullChecks.checkParameter("$msgType", msgType);
        NullChecks.checkParameter("this$0", owner);
        msgType.equals("EXIT");
        return;
                }
        }
    }
}
