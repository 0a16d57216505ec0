package app.ads.ui;

import android.content.DialogInterface;

import com.zalvalix.android.ui.main.MainActivity;

/** Clears pending prompt state when the user cancels the loading dialog. */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final MainActivity activity;

    public DialogCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs only on cancel, not on a plain dismiss such as the one in AdResultHandler.
        activity.clearPendingState();
    }
}
