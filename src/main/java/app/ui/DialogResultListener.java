/*
 * Click handler that closes a MoreApplicationsDialogue with a result code chosen by kind: kind 0
 * returns 555 and any other kind returns 556, each with an empty Intent, and then finishes the
 * dialogue.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.belveren.math_tictactoe.MoreApplicationsDialogue;

public final class DialogResultListener implements View.OnClickListener
{
    public final MoreApplicationsDialogue dialogue;
    public final int kind;

    public DialogResultListener(MoreApplicationsDialogue dialogue, int kind)
    {
        this.kind = kind;
        this.dialogue = dialogue;
    }

    @Override
    public final void onClick(View view)
    {
        MoreApplicationsDialogue dialogue = this.dialogue;
        switch (kind) {
            case 0: {
        dialogue.setResult(555, new Intent());
        dialogue.finish();
                return;
                }
        }
        // Reached for every kind except 0, so unknown kinds also end up with 556.
        dialogue.setResult(556, new Intent());
        dialogue.finish();
    }
}
