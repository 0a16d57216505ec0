/*
 * Handles the recovery-code screen's clicks by action value. Action 0 closes the activity. Any
 * other value requires the code field to be non-empty and exactly six characters long, and marks
 * the field with an error otherwise. A valid code sets the activity loading and is verified in a
 * coroutine scoped to the activity's lifecycle.
 */
package app.auth;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.material.textfield.TextInputEditText;
import com.zalvalix.android.ui.auth.RecoveryPasswordActivity;

import app.util.EditTextHelper;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.text.StringsKt;



public final class RecoveryPasswordClickListener implements View.OnClickListener {
    // Selects which click handler runs.
    public final int action;
    public final RecoveryPasswordActivity activity;

    public RecoveryPasswordClickListener(RecoveryPasswordActivity recoveryPasswordActivity, int i) {
        this.action = i;
        this.activity = recoveryPasswordActivity;
    }

    @Override
    public final void onClick(View view) {
        RecoveryPasswordActivity recoveryPasswordActivity = this.activity;
        switch (this.action) {
            case 0:
                recoveryPasswordActivity.finish();
                break;
            default:
                String code = EditTextHelper.readText((TextInputEditText) recoveryPasswordActivity.binding.codeInput);

                // An empty field gets one error, and any length other than six gets another. For
                // example "12345" fails, while "123456" passes.
                if (code.length() == 0) {
                    ((TextInputEditText) recoveryPasswordActivity.binding.codeInput).setError("请输入验证码");
                } else if (code.length() != 6) {
                    ((TextInputEditText) recoveryPasswordActivity.binding.codeInput).setError("验证码格式不正确");
                } else {
                    // The code sent on is read again from the field and trimmed, rather than
                    // reusing the checked string.
                    String verificationCode = StringsKt.trim((CharSequence) String.valueOf(((TextInputEditText) recoveryPasswordActivity.binding.codeInput).getText())).toString();
                    recoveryPasswordActivity.setLoading(true);
                    // Because the coroutine runs in lifecycleScope, it is cancelled if the
                    // activity is destroyed before it completes.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(recoveryPasswordActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> VerifyRecoveryCodeCoroutineKt.verifyRecoveryCodeCoroutine(recoveryPasswordActivity, verificationCode, continuation));
                }
                break;
        }
    }
}
