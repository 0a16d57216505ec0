/*
 * One click listener serves three different screens, with holder and item cast according to mode.
 * Mode 0 copies an example's prompt into the copywriting fragment's input and moves the cursor to
 * its end. Mode 1 starts login from the register screen, but only when the agreement box is
 * checked. Any other mode passes a hot item to the adapter's onItemClick handler. A holder or item
 * of the wrong type for the mode throws ClassCastException.
 */
package app.ai.result;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.auth.WechatLoginManager;
import com.zalvalix.android.model.HotItem;
import com.zalvalix.android.network.ExampleItem;
import com.zalvalix.android.ui.auth.RegisterActivity;
import com.zalvalix.android.databinding.ActivityLoginBinding;
import com.zalvalix.android.ui.douyin.HotItemAdapter;
import app.util.ActivityResultHandler;
import kotlin.jvm.internal.Intrinsics;

public final class ExampleClickListener implements View.OnClickListener {
    public final Object holder;
    public final Object item;
    public final int mode;

    /**
     * Arguments arrive as holder, int, item: the int is stored as mode and the last argument,
     * despite its parameter name, as item.
     */
    public ExampleClickListener(Object obj, int i, Object mode) {
        this.mode = i;
        this.holder = obj;
        this.item = mode;
    }

    @Override
    public final void onClick(View view) {
        Object item = this.item;
        Object holder = this.holder;

        switch (this.mode) {
            case 0: {
                AICopywriteFragment fragment = (AICopywriteFragment) holder;
                TextView textView = fragment.etPrompt;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etPrompt");
                    throw null;
                }
                ExampleItem exampleItem = (ExampleItem) item;
                textView.setText(exampleItem.getPrompt());
                EditText editText = fragment.etPrompt;
                if (editText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etPrompt");
                    throw null;
                }
                // Selection at the prompt's length puts the cursor after the last character; for
                // example, a 12-character prompt gives setSelection(12).
                editText.setSelection(exampleItem.getPrompt().length());
                break;
            }
            case 1:
                int i = RegisterActivity.DEFAULT_INDEX;
                // In this mode holder is the login screen's binding, and item is the
                // RegisterActivity, which also serves as the toast's context.
                if (((ActivityLoginBinding) holder).agreementCheckBox.isChecked()) {
                    RegisterActivity activity = (RegisterActivity) item;
                    Log.d("RegisterActivity", "===== 开始微信登录流程 =====");
                    WechatLoginManager.login(activity, new ActivityResultHandler(3, activity));
                    break;
                } else {
                    Toast.makeText((RegisterActivity) item, "请先同意用户协议和隐私政策", 0).show();
                    break;
                }
            default:
                ((ActivityResultHandler) ((HotItemAdapter) holder).onItemClick).invoke((HotItem) item);
        }
    }
}
