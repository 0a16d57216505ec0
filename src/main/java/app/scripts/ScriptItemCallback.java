package app.scripts;

import androidx.appcompat.app.AlertDialog;

import com.zalvalix.SettingsDialogListener;

import com.zalvalix.android.model.Script;
import com.zalvalix.android.ui.scripts.ScriptListActivity;

/**
 * Per-row callback of the script list screen. Kind 2, the only kind, asks before deleting the
 * script; 删除 runs ScriptDeleteJob through SettingsDialogListener.
 */
public final class ScriptItemCallback {
    public final int kind;
    public final Object target;

    public ScriptItemCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void invoke(Script script) {
        ScriptListActivity activity = (ScriptListActivity) this.target;
        new AlertDialog.Builder(activity)
                .setTitle("删除台本")
                .setMessage("确定删除「" + script.getTitle() + "」吗？删除后无法恢复。")
                .setPositiveButton("删除", new SettingsDialogListener(activity, 6, script))
                .setNegativeButton("取消", null)
                .show();
    }
}
