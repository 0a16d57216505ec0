/*
 * Closes the dialog when any of its buttons is clicked, and onClick never reads the which
 * argument. A listener built with any action value therefore dismisses the same way on the
 * positive, negative and neutral buttons.
 */
package app.auth;

import android.content.DialogInterface;

public final class DialogButtonClickListener implements DialogInterface.OnClickListener {

    // Selects which dialog this listener serves; every one just dismisses.
    public final int action;

    public DialogButtonClickListener(int i) {
        this.action = i;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {

        // An action outside 0 to 3 falls to the default branch, which also dismisses.
        switch (this.action) {
            case 0:
                dialog.dismiss();
                return;

            case 1:
                dialog.dismiss();
                return;
            case 2:
                dialog.dismiss();
                return;
            case 3:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }

    }
}
