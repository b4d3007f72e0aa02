/*
 * AdCallback that gives a banner a one-time wrap-content size when its ad loads. kind 0 treats
 * target as an AdBanner, and any other kind treats it as a MessageDialog whose holder is a
 * BannerView. A target of the wrong type makes onLoaded throw ClassCastException. onOpened,
 * onClicked and onClosed only read kind, and the private helpers have empty bodies.
 */
package app.ui;

import android.widget.LinearLayout;

import ads.AdCallback;
import ads.BannerView;

public final class UiTask extends AdCallback
{
    public final Object target;
    public final int kind;

    private final void clearState()
    {
    }

    private final void hideLoading()
    {
    }

    private final void pauseTimer()
    {
    }

    private final void resumeTimer()
    {
    }

    private final void showLoading()
    {
    }

    private final void dismissDialog()
    {
    }

    @Override
    public final void onOpened()
    {
        final int kind = this.kind;
    }

    @Override
    public final void onClicked()
    {
        final int kind = this.kind;
    }

    @Override
    public final void onLoaded()
    {
        final Object target = this.target;
        switch (kind) {
            case 0: {
        final AdBanner adBanner = (AdBanner) target;
        // Applies the wrap-content layout only once
        if (!adBanner.layoutApplied) {
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, used for both width and height.
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            adBanner.adView.setLayoutParams(layoutParams);
            // Setting the flag stops later loads on the same banner from replacing its layout
            // params.
            adBanner.layoutApplied = true;
        }}
                return;
            }
        // Other kinds get the same one-time wrap-content sizing for the dialog's banner. Here
        // check serves as the applied flag.
        final MessageDialog messageDialog = (MessageDialog) target;
        if (!messageDialog.check) {
            final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
            ((BannerView) messageDialog.holder).setLayoutParams(layoutParams2);
            messageDialog.check = true;
        }
    }

    @Override
    public final void onClosed()
    {
        final int kind = this.kind;
    }
    
    /**
     * kind decides how onLoaded casts target, so the two arguments must match.
     */
    public UiTask(final Object target, final int kind)
    {
        super();
        this.kind = kind;
        this.target = target;
    }
}
