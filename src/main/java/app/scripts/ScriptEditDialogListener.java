/*
 * Handles dialog button presses for ScriptEditActivity by action code: 0 closes the activity
 * through finish, and any other code calls onDialogConfirmed. The index of the pressed button is
 * ignored, so each button needs its own listener instance.
 */
package app.scripts;

import android.content.DialogInterface;

import com.zalvalix.android.ui.scripts.ScriptEditActivity;

public final class ScriptEditDialogListener implements DialogInterface.OnClickListener {
    public final int action;

    public final ScriptEditActivity activity;

    public ScriptEditDialogListener(ScriptEditActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ScriptEditActivity activity = this.activity;
        switch (this.action) {
            case 0: {
                activity.finish();
                break;
            }
            default: {
                activity.onDialogConfirmed();
                break;
            }
        }
    }
}
