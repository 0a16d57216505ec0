package app.auth;

import android.view.View;

import androidx.datastore.preferences.protobuf.m_2;
import androidx.lifecycle.N_2;

import com.google.android.material.textfield.TextInputEditText;
import com.zalvalix.android.ui.auth.ResetPasswordActivity;

import coroutines.CoroutineLauncher;
import databinding.ActivityResetPasswordBinding;
import runtime.KotlinIntrinsics;
import app.text.split.PhoneValidator;

import java.util.regex.Pattern;

// Java View.OnClickListener for ResetPasswordActivity.
public final class ResetPasswordClickListener implements View.OnClickListener {
    /**
     * action 0 closes the screen. Any other value validates the phone number and starts the phone
     * check.
     */
    public final ResetPasswordActivity activity;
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
                int defaultIndex = ResetPasswordActivity.DEFAULT_INDEX;
                activity.finish();
                return;
            }
            default: {
                ActivityResetPasswordBinding binding = activity.binding;
                if (binding == null) { KotlinIntrinsics.throwUninitializedPropertyAccessException("binding"); throw null; }
                TextInputEditText inputField = binding.inputField;
                String phone = m_2.g(inputField);
                if (phone.length() == 0) {
                    inputField.setError("请输入手机号");
                } else if (!Pattern.compile("^1[3-9]\\d{9}$").matcher(phone).matches()) {
                    inputField.setError("请输入有效的手机号");
                } else {
                    // Reached only with a non-empty, well-formed number. The text is read again
                    // and passed through PhoneValidator.trim before CheckPhoneCoroutine gets it.
                    ActivityResetPasswordBinding b2 = activity.binding;
                    if (b2 == null) { KotlinIntrinsics.throwUninitializedPropertyAccessException("binding"); throw null; }
                    String p = PhoneValidator.trim(String.valueOf(b2.inputField.getText())).toString();
                    activity.setLoading(true);
                    CoroutineLauncher.launch(N_2.e(activity), null, null, new CheckPhoneCoroutine(p, activity, null), 3);
                }
                return;
            }
        }
    }
}
