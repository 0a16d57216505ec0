/*
 * Click listener that closes the AlertDialog it was built with. clickId picks one of four switch
 * branches, and each of them, including default for any unknown id, ends by calling dismiss on
 * that same dialog.
 */
package app.safety.handlers;

import android.view.View;

import com.zalvalix.android.ui.safety.SafetyCheckInActivity;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

public final class DialogDismissListener implements View.OnClickListener {
    public final int clickId;
    public final AlertDialog dialog;

    public DialogDismissListener(AlertDialog safetyDialog, int i) {
        this.clickId = i;
        this.dialog = safetyDialog;
    }

    @Override
    public final void onClick(View view) {
        Dialog activeDialog = this.dialog;
        // Ids 0, 1 and 2 and any other value all reach dismiss, so no id leaves the dialog open.
        switch (this.clickId) {
            case 0:
                activeDialog.dismiss();
                return;
            case 1:
                activeDialog.dismiss();
                return;
            case 2:
                int i = SafetyCheckInActivity.stableMarker;
                activeDialog.dismiss();
                return;
            default:
                int i2 = SafetyCheckInActivity.stableMarker;
                activeDialog.dismiss();
                return;
        }
    }
}
