package app.ads.ui;

import android.content.DialogInterface;

import com.zalvalix.android.ui.main.MainActivity;

/** Clears the dialog reference once it is dismissed. */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final MainActivity activity;

    public DialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only adDialog is cleared here; loadingDialog is cleared by AdResultHandler.
        activity.adDialog = null;
    }
}
