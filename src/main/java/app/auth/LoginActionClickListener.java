/*
 * Handles the login screen's send-code button and its third-party login button, selected by the
 * action value. Action 0 validates the phone field. On success it disables the send-code button
 * and starts a lifecycle-scoped coroutine that sends the code. Any other value requires the
 * agreement checkbox before handing off to the login manager with a result handler built on the
 * activity.
 */
package app.auth;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.material.button.MaterialButton;
import com.zalvalix.android.ui.auth.LoginActivity;

import app.util.EditTextHelper;

import com.zalvalix.android.databinding.ActivityLoginBinding;

import app.util.ActivityResultHandler;


import java.util.regex.Pattern;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class LoginActionClickListener implements View.OnClickListener {
    // Selects which click handler runs.
    public final int action;
    public final ActivityLoginBinding binding;
    public final LoginActivity activity;

    public LoginActionClickListener(ActivityLoginBinding loginBinding, LoginActivity loginActivity, int i) {
        this.action = i;
        this.binding = loginBinding;
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        ActivityLoginBinding binding = this.binding;
        LoginActivity loginActivity = this.activity;
        switch (this.action) {
            case 0:
                String phone = EditTextHelper.readText(binding.phoneInput);

                // An empty field and a number that fails the eleven-digit pattern each set an
                // error on the phone field and start nothing.
                if (phone.length() == 0) {
                    binding.phoneInput.setError("请输入手机号");
                } else {
                    if (!Pattern.compile("^1[3-9]\\d{9}$").matcher(phone).matches()) {
                        binding.phoneInput.setError("请输入有效的手机号");
                    } else {
                        ((MaterialButton) loginActivity.binding.sendCodeButton).setEnabled(false);
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(loginActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> SendCodeCoroutineKt.sendCodeCoroutine(phone, loginActivity, continuation));
                    }
                }
                break;
            default:
                // If the agreement box is not ticked, only a short toast is shown.
                if (!binding.agreementCheckBox.isChecked()) {
                    Toast.makeText(loginActivity, "请先同意用户协议和隐私政策", Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("LoginActivity", "===== 开始微信登录流程 =====");
                    WechatLoginManager.login(loginActivity, new ActivityResultHandler(2, loginActivity));
                }
                break;
        }
    }
}
