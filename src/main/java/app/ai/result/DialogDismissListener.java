package app.ai.result;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final AICopywriteFragment fragment;
    public final r3.e_2 dialog;

    public DialogDismissListener(AICopywriteFragment fragment, r3.e_2 bottomSheetDialog) {
        this.fragment = fragment;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        AICopywriteFragment fragment = this.fragment;
        g.D_2 activeDialog = fragment.progressDialog;
        r3.e_2 bottomSheetDialog = this.dialog;
        if (I4.i_2.a(activeDialog, bottomSheetDialog)) {
            fragment.progressDialog = null;
        }
    }
}
