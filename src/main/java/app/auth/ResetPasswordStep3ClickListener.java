/*
 * Handles taps on the new-password step of password reset: action 0 closes the screen, and any
 * other value checks the new password. The password must be non-empty, exactly 6 characters and
 * all digits, and the first rule broken sets an error on the input. A valid password sets the
 * activity loading and launches resetPassword in its lifecycle scope with the activity and the
 * password.
 */
package app.auth;

import android.view.View;


import com.google.android.material.textfield.TextInputEditText;
import com.zalvalix.android.ui.auth.ResetPasswordStep3Activity;

import com.zalvalix.android.databinding.ActivityResetPasswordStep3Binding;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.text.StringsKt;

// Java View.OnClickListener for ResetPasswordStep3Activity.
public final class ResetPasswordStep3ClickListener implements View.OnClickListener {
    public final ResetPasswordStep3Activity activity;
    public final int action;

    public ResetPasswordStep3ClickListener(ResetPasswordStep3Activity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        ResetPasswordStep3Activity activity = this.activity;
        switch (action) {
            case 0: {
                activity.finish();
                return;
            }
            default: {
                ActivityResetPasswordStep3Binding binding = activity.binding;
                if (binding == null) { Intrinsics.throwUninitializedPropertyAccessException("binding"); throw null; }
                TextInputEditText passwordInput = (TextInputEditText) binding.passwordInput;
                // Trimmed first, so a value with spaces around 123456 counts as 6 characters and
                // passes.
                String password = String.valueOf(passwordInput.getText()).trim();
                if (password.length() == 0) {
                    passwordInput.setError("请输入新密码");
                } else if (password.length() != 6) {
                    passwordInput.setError("密码必须为6位数字");
                } else {
                    int i = 0;
                    // A full pass over the 6 characters submits and returns; the first non-digit
                    // breaks out to the digits-only error.
                    while (true) {
                        if (i >= password.length()) {
                            ActivityResetPasswordStep3Binding submitBinding = activity.binding;
                            if (submitBinding == null) { Intrinsics.throwUninitializedPropertyAccessException("binding"); throw null; }
                            // By this point the password is exactly 6 digits. It is read again
                            // through Kotlin's trim before the coroutine gets it.
                            String submitPassword = StringsKt.trim((CharSequence) String.valueOf(((TextInputEditText) submitBinding.passwordInput).getText())).toString();
                            // Loading is set before launch; the lifecycle scope cancels the
                            // coroutine if the activity is destroyed.
                            activity.setLoading(true);
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> ResetPasswordCoroutineKt.resetPassword(activity, submitPassword, continuation));
                            return;
                        }
                        if (!Character.isDigit(password.charAt(i))) {
                            break;
                        }
                        i++;
                    }
                    // Only the break reaches this line.
                    passwordInput.setError("密码只能包含数字");
                }
                return;
            }
        }
    }
}
