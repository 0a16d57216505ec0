package app.scripts;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;
import kotlin.jvm.internal.Intrinsics;


import com.zalvalix.android.model.Script;
import com.zalvalix.android.ui.douyin.DouyinHotActivity;
import com.zalvalix.android.ui.prompter.PrompterActivity;
import com.zalvalix.android.ui.scripts.ScriptEditActivity;

import com.zalvalix.android.databinding.ActivityScriptEditBinding;

import kotlin.text.StringsKt;

/**
 * action 0 runs the activity's primary action, 1 opens the prompter with the current text, and any
 * other value starts a separate activity.
 */
public final class ScriptEditClickListener implements View.OnClickListener {
    public final int action;

    public final ScriptEditActivity activity;

    public ScriptEditClickListener(ScriptEditActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ScriptEditActivity activity1 = this.activity;
        switch (this.action) {
            case 0: {
                activity1.onPrimaryAction();
                break;
            }
            case 1: {
                ActivityScriptEditBinding componentBundle = activity1.binding;
                if (componentBundle == null) {
                    // binding is set later than construction; a click before it is assigned throws
                    // here.
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Title and content are trimmed, so text made only of whitespace counts as empty.
                String string = StringsKt.trim((CharSequence) ((EditText) componentBundle.etTitle).getText().toString()).toString();
                ActivityScriptEditBinding componentBundle2 = activity1.binding;
                if (componentBundle2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String string2 = StringsKt.trim((CharSequence) ((EditText) componentBundle2.etContent).getText().toString()).toString();
                // Empty content only shows a short toast and does not navigate.
                if (string2.length() == 0) {
                    Toast.makeText(activity1, "请输入脚本内容", 0).show();
                } else {
                    // The script is built from the two fields with a placeholder title when the
                    // title is empty; this code does not store it.
                    Script script = new Script(0L, string.length() == 0 ? "无标题" : string, string2, 0L, null, null);
                    Intent intent = new Intent(activity1, PrompterActivity.class);
                    intent.putExtra("extra_script", script);
                    activity1.startActivity(intent);
                }
                break;
            }
            default: {
                activity1.startActivity(new Intent(activity1, DouyinHotActivity.class));
                break;
            }
        }
    }
}
