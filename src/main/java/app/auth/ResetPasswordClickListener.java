/*
 * Handles taps on the first password-reset screen, where action 0 closes the screen and any other
 * action checks the entered phone number. An empty or badly formed number puts an error on the
 * input field. A valid one sets the activity loading and launches checkPhone in its lifecycle
 * scope with the activity and the number.
 */
package app.auth;

import android.view.View;


import com.google.android.material.textfield.TextInputEditText;
import com.zalvalix.android.ui.auth.ResetPasswordActivity;

import com.zalvalix.android.databinding.ActivityResetPasswordBinding;
import kotlin.jvm.internal.Intrinsics;

import java.util.regex.Pattern;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.text.StringsKt;

// Java View.OnClickListener for ResetPasswordActivity.
public final class ResetPasswordClickListener implements View.OnClickListener {
    public final ResetPasswordActivity activity;
    /**
     * 0 closes the screen; every other value runs the phone check, so one listener class serves
     * both buttons.
     */
    public final int action;

    public ResetPasswordClickListener(ResetPasswordActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        ResetPasswordActivity activity = this.activity;
        switch (action) {
            case 0: {
                activity.finish();
                return;
            }
            default: {
                ActivityResetPasswordBinding binding = activity.binding;
                if (binding == null) { Intrinsics.throwUninitializedPropertyAccessException("binding"); throw null; }
                TextInputEditText inputField = binding.inputField;
                // Trimmed first, so spaces around the number count neither for the empty check nor
                // for the pattern.
                String phone = String.valueOf(inputField.getText()).trim();
                if (phone.length() == 0) {
                    inputField.setError("请输入手机号");
                } else if (!Pattern.compile("^1[3-9]\\d{9}$").matcher(phone).matches()) {
                    inputField.setError("请输入有效的手机号");
                } else {
                    // Reached only with a non-empty, well-formed number. The text is read again
                    // and passed through Kotlin's trim before checkPhone gets it.
                    ActivityResetPasswordBinding submitBinding = activity.binding;
                    if (submitBinding == null) { Intrinsics.throwUninitializedPropertyAccessException("binding"); throw null; }
                    String submitPhone = StringsKt.trim((CharSequence) String.valueOf(submitBinding.inputField.getText())).toString();
                    // Loading is set before the coroutine starts, so the screen shows it while
                    // checkPhone runs.
                    activity.setLoading(true);
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> CheckPhoneCoroutineKt.checkPhone(activity, submitPhone, continuation));
                }
                return;
            }
        }
    }
}
