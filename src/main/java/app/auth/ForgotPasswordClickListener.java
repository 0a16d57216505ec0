/*
 * Handles the two clicks on the forgot-password screen, chosen by the action value given at
 * construction. Action 0 closes the activity. Any other value validates the phone field and marks
 * an error on it when the check fails. On a valid number it puts the activity into its loading
 * state and starts the reset coroutine in the activity's lifecycle scope.
 */
package app.auth;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.material.textfield.TextInputEditText;
import com.zalvalix.android.ui.auth.ForgotPasswordActivity;

import app.util.EditTextHelper;

import com.zalvalix.android.databinding.ActivityForgotPasswordBinding;



import java.util.regex.Pattern;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.text.StringsKt;

public final class ForgotPasswordClickListener implements View.OnClickListener {
    // Selects which click handler runs.
    public final int action;
    public final ForgotPasswordActivity activity;

    public ForgotPasswordClickListener(ForgotPasswordActivity forgotPasswordActivity, int i) {
        this.action = i;
        this.activity = forgotPasswordActivity;
    }

    @Override
    public final void onClick(View view) {
        ForgotPasswordActivity forgotPasswordActivity = this.activity;
        switch (this.action) {
            case 0:
                forgotPasswordActivity.finish();
                break;
            default:
                ActivityForgotPasswordBinding binding = forgotPasswordActivity.binding;
                String phone = EditTextHelper.readText((TextInputEditText) binding.phoneInput);

                // The checks run in order and stop at the first failure: empty text first, then
                // the pattern of a 1, a digit from 3 to 9 and nine more digits. For example
                // "13812345678" passes, while "12812345678" fails on its second digit.
                if (phone.length() == 0) {
                    ((TextInputEditText) binding.phoneInput).setError("请输入手机号");
                } else if (!Pattern.compile("^1[3-9]\\d{9}$").matcher(phone).matches()) {
                    ((TextInputEditText) binding.phoneInput).setError("请输入正确的手机号格式");
                } else {
                    // The number passed to the coroutine is read again from the field and trimmed,
                    // rather than reusing the validated string.
                    String phoneNumber = StringsKt.trim((CharSequence) String.valueOf(((TextInputEditText) binding.phoneInput).getText())).toString();
                    forgotPasswordActivity.setLoading(true);
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(forgotPasswordActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new ForgotPasswordCoroutine(phoneNumber, forgotPasswordActivity).invoke(continuation));
                }
                break;
        }
    }
}
