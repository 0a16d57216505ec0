/*
 * Handles taps on the birthday step of password reset: action 0 closes the screen, and any other
 * value checks that the input holds exactly 8 digits. The first failing rule sets an error on the
 * input field. On success the submit button is disabled, the progress bar shown and the button
 * text changed, then verifyBirthday runs in the activity's lifecycle scope with the trimmed
 * birthday. Unlike the other reset screens, this one toggles those views directly instead of
 * calling a setLoading method.
 */
package app.auth;

import android.view.View;


import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.zalvalix.android.ui.auth.ResetPasswordStep2Activity;

import com.zalvalix.android.databinding.ActivityResetPasswordBinding;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.LifecycleOwnerKt;

// Java View.OnClickListener for ResetPasswordStep2Activity.
public final class ResetPasswordStep2ClickListener implements View.OnClickListener {
    public final ResetPasswordStep2Activity activity;
    public final int action;

    public ResetPasswordStep2ClickListener(ResetPasswordStep2Activity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        ResetPasswordStep2Activity activity = this.activity;
        switch (action) {
            case 0: {
                activity.finish();
                return;
            }
            default: {
                ActivityResetPasswordBinding binding = activity.binding;
                if (binding == null) { Intrinsics.throwUninitializedPropertyAccessException("binding"); throw null; }
                TextInputEditText inputField = binding.inputField;
                // Trimmed before checking, so leading or trailing spaces do not count toward the 8
                // characters.
                String birthday = String.valueOf(inputField.getText()).trim();
                if (birthday.length() == 0) {
                    inputField.setError("请输入生日");
                } else if (birthday.length() != 8) {
                    inputField.setError("生日格式错误，请输入8位数字");
                } else {
                    int i = 0;
                    // The loop has two exits: reaching the end launches verification and returns,
                    // while a non-digit breaks out to the format error below.
                    while (true) {
                        if (i >= birthday.length()) {
                            ActivityResetPasswordBinding submitBinding = activity.binding;
                            if (submitBinding == null) { Intrinsics.throwUninitializedPropertyAccessException("binding"); throw null; }
                            String submitBirthday = String.valueOf(submitBinding.inputField.getText()).trim();
                            ActivityResetPasswordBinding loadingBinding = activity.binding;
                            if (loadingBinding == null) { Intrinsics.throwUninitializedPropertyAccessException("binding"); throw null; }
                            MaterialButton submitButton = loadingBinding.submitButton;
                            // The button is disabled before the launch so further taps fire no
                            // click and start no second verification.
                            submitButton.setEnabled(false);
                            // The progress bar and button text show that verification is running;
                            // nothing in this listener restores them.
                            loadingBinding.progressBar.setVisibility(View.VISIBLE);
                            submitButton.setText("验证中...");
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> VerifyBirthdayCoroutineKt.verifyBirthday(activity, submitBirthday, continuation));
                            return;
                        }
                        if (!Character.isDigit(birthday.charAt(i))) {
                            break;
                        }
                        i++;
                    }
                    // Reached only via the break, and uses the same message as the wrong-length
                    // case.
                    inputField.setError("生日格式错误，请输入8位数字");
                }
                return;
            }
        }
    }
}
