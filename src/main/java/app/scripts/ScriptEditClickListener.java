/*
 * Handles the clickable actions of ScriptEditActivity, chosen by the action code passed in. Code 0
 * hands off to the activity's onPrimaryAction. Code 1 builds a Script from the current title and
 * content fields and opens PrompterActivity with it. Any other code opens DouyinHotActivity.
 */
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

public final class ScriptEditClickListener implements View.OnClickListener {
    public final int action;

    public final ScriptEditActivity activity;

    public ScriptEditClickListener(ScriptEditActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ScriptEditActivity activity = this.activity;
        switch (this.action) {
            case 0: {
                activity.onPrimaryAction();
                break;
            }
            case 1: {
                ActivityScriptEditBinding binding = activity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Both fields are trimmed, so input made only of whitespace counts as empty.
                String title = StringsKt.trim((CharSequence) ((EditText) binding.etTitle).getText().toString()).toString();
                binding = activity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String content = StringsKt.trim((CharSequence) ((EditText) binding.etContent).getText().toString()).toString();
                // Content is required: with none, a short toast is shown and no screen opens.
                if (content.length() == 0) {
                    Toast.makeText(activity, "请输入脚本内容", Toast.LENGTH_SHORT).show();
                } else {
                    // An empty title is replaced by placeholder text, and the other arguments are
                    // fixed zero and null values, so this Script carries only the current field
                    // text.
                    Script script = new Script(0L, title.length() == 0 ? "无标题" : title, content, 0L, null, null);
                    Intent intent = new Intent(activity, PrompterActivity.class);
                    // Uses the same "extra_script" key that a list row uses when it opens the
                    // prompter.
                    intent.putExtra("extra_script", script);
                    activity.startActivity(intent);
                }
                break;
            }
            default: {
                activity.startActivity(new Intent(activity, DouyinHotActivity.class));
                break;
            }
        }
    }
}
