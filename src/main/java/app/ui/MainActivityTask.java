/*
 * Runnable that performs one job on a MainActivity, chosen by kind. Kinds 0 to 2 show the
 * activity's dlgClose dialog, titled with the app name and a play-again message picked by kind and
 * robotMode. Kind 3 plays the computer's move by clicking the chosen cell. Any other kind sizes
 * the board and its cells, routes cell clicks to the activity, attaches a banner ad when ads are
 * enabled, and resets the board. Each required activity field is checked first, and an unset one
 * throws UninitializedPropertyAccessException.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belveren.math_tictactoe.MainActivity;
import com.belveren.math_tictactoe.MainTTSApplication;
import com.belveren.math_tictactoe.R;
import kotlin.jvm.internal.Intrinsics;

public final class MainActivityTask implements Runnable
{
    public final MainActivity activity;
    public final int kind;

    public MainActivityTask(MainActivity activity, int kind)
    {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        MainActivity mainActivity = this.activity;
        switch (kind) {
            case 0: {
        // If dlgClose is null, Intrinsics throws UninitializedPropertyAccessException, so the
        // following throw null never runs; the same pattern guards every field read below.
        final MessageDialog dialog = mainActivity.dlgClose;
        if (dialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dlgClose");
            throw null;
        }
        String string = mainActivity.getBaseContext().getResources().getString(R.string.app_name);
        String string2 = mainActivity.getResources().getString(R.string.play_again);
        // Kinds 0 to 2 make the same call and differ only in the message string resource.
        dialog.showDialog(string, "", string2, "RESET");
                return;
                }
            case 1: {
        // X is the robot in robot mode and player 2 otherwise, so a different
        // string is used.
        if (mainActivity.robotMode) {
            final MessageDialog dialog2 = mainActivity.dlgClose;
            if (dialog2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dlgClose");
                throw null;
            }
            String string3 = mainActivity.getBaseContext().getResources().getString(R.string.app_name);
            String string4 = mainActivity.getResources().getString(R.string.play_again_player);
            dialog2.showDialog(string3, "", string4, "RESET");
            return;
        }
        final MessageDialog dialog3 = mainActivity.dlgClose;
        if (dialog3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dlgClose");
            throw null;
        }
        String string5 = mainActivity.getBaseContext().getResources().getString(R.string.app_name);
        String string6 = mainActivity.getResources().getString(R.string.play_again_pc);
        dialog3.showDialog(string5, "", string6, "RESET");
                return;
                }
            case 2: {
        final MessageDialog dialog4 = mainActivity.dlgClose;
        if (dialog4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dlgClose");
            throw null;
        }
        String string7 = mainActivity.getBaseContext().getResources().getString(R.string.app_name);
        String string8 = mainActivity.getResources().getString(R.string.play_again_title);
        dialog4.showDialog(string7, "", string8, "RESET");
                return;
                }
            case 3: {
        // computeAiMove must return a valid index into cells, or the array read throws.
        final int cellIndex = mainActivity.computeAiMove();
        final View view = mainActivity.cells[cellIndex];
        // A null cell throws NullPointerException here instead of failing inside performClick.
        Intrinsics.checkNotNull(view);
        // performClick sends the move through the cell's OnClickListener, so the computer's move
        // uses the same path as a tap once the default branch has wired the listeners.
        view.performClick();
                return;
                }
        }
        // Default for any kind other than 0 to 3: set up the board.
        // The board is a square as wide as the screen, and boardSize keeps that side. Each cell
        // is 70% of a third, truncated. For example, width 1080 gives a third of 360 and a cell of
        // 252 px.
        final int squareThird = (mainActivity.boardSize = mainActivity.screenWidth) / 3;
        final int cellSize = (int)(squareThird * 0.7);
        // The board container is boardSize on both sides, and each cell is cellSize on both sides.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mainActivity.boardSize, mainActivity.boardSize);
        final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(cellSize, cellSize);
        final View llSquare = mainActivity.llSquare;
        if (llSquare == null) {
            Intrinsics.throwUninitializedPropertyAccessException("llSquare");
            throw null;
        }
        llSquare.setLayoutParams(layoutParams);
        // Every cell gets the activity as its click listener; kind 3 depends on this for its
        // performClick to reach MainActivity.
        for (final TextView textView : mainActivity.cells) {
            Intrinsics.checkNotNull(textView);
            textView.setLayoutParams(layoutParams2);
            textView.setOnClickListener(mainActivity);
        }
        final MainTTSApplication appObject = mainActivity.appObject;
        if (appObject == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appObject");
            throw null;
        }
        // The banner is created, stored in bannerAd and added to llAds only when ads are enabled;
        // otherwise bannerAd is left untouched.
        if (appObject.isAdsEnabled()) {
            final AdBanner bannerAd = new AdBanner(mainActivity);
            mainActivity.bannerAd = bannerAd;
            final ViewGroup llAds = mainActivity.llAds;
            if (llAds == null) {
                Intrinsics.throwUninitializedPropertyAccessException("llAds");
                throw null;
            }
            llAds.addView(bannerAd.adView);
        }
        // The board is reset only after the layout and click listeners are in place.
        mainActivity.resetBoard();
    }
}
