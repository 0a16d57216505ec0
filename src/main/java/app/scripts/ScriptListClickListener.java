/*
 * Handles clicks on ScriptListActivity controls by action code: 0 closes the list through finish,
 * and any other code opens ScriptEditActivity.
 */
package app.scripts;

import android.content.Intent;
import android.view.View;

import com.zalvalix.android.ui.scripts.ScriptEditActivity;
import com.zalvalix.android.ui.scripts.ScriptListActivity;

public final class ScriptListClickListener implements View.OnClickListener {
    public final int action;

    public final ScriptListActivity activity;

    public ScriptListClickListener(ScriptListActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ScriptListActivity activity = this.activity;
        switch (this.action) {
            case 0: {
                activity.finish();
                break;
            }
            default: {
                // The intent carries no "extra_script" extra, unlike one started from a row, so
                // the editor opens without an existing script.
                activity.startActivity(new Intent(activity, ScriptEditActivity.class));
                break;
            }
        }
    }
}
