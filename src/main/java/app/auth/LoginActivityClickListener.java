/*
 * Dispatches the login activity's clicks by action value. Action 0 closes the activity, 1 submits
 * a phone-and-code login, 2 and 3 open the user agreement and privacy policy pages, and any other
 * value offers to withdraw privacy consent. Phone login validates the fields in a fixed order,
 * sets the activity loading, and runs the login in a coroutine bound to the activity's lifecycle.
 * The consent branch reads a flag from private preferences and shows its confirmation dialog only
 * when that flag is true.
 */
package app.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;

import com.zalvalix.android.ui.auth.LoginActivity;

import app.util.EditTextHelper;

import com.zalvalix.android.databinding.ActivityLoginBinding;


import androidx.appcompat.app.AlertDialog;

import api.ServerConfig;


import java.util.regex.Pattern;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.text.StringsKt;

public final class LoginActivityClickListener implements View.OnClickListener {
    // Selects which click handler runs.
    public final int action;
    public final LoginActivity activity;

    public LoginActivityClickListener(LoginActivity loginActivity, int i) {
        this.action = i;
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity loginActivity = this.activity;
        switch (this.action) {
            case 0:
                loginActivity.finish();
                break;
            case 1:
                ActivityLoginBinding binding = loginActivity.binding;
                String phone = EditTextHelper.readText(binding.phoneInput);
                String code = EditTextHelper.readText(binding.codeInput);

                // Validation stops at the first failure, so only one error appears at a time. For
                // example, a valid phone with code "123" passes the phone checks and stops at the
                // six-digit error on codeInput.
                if (phone.length() == 0) {
                    binding.phoneInput.setError("请输入手机号");
                } else if (!Pattern.compile("^1[3-9]\\d{9}$").matcher(phone).matches()) {
                    binding.phoneInput.setError("请输入有效的手机号");
                } else if (code.length() == 0) {
                    binding.codeInput.setError("请输入验证码");
                } else if (code.length() != 6) {
                    binding.codeInput.setError("请输入6位验证码");
                } else if (!binding.agreementCheckBox.isChecked()) {
                    Toast.makeText(loginActivity, "请先同意用户协议和隐私政策", Toast.LENGTH_SHORT).show();
                } else {
                    // The values given to the coroutine are read again from the activity's
                    // binding, and the code is trimmed with Kotlin's trim.
                    String userPhone = EditTextHelper.readText(loginActivity.binding.phoneInput);
                    String userCode = StringsKt.trim((CharSequence) String.valueOf(loginActivity.binding.codeInput.getText())).toString();
                    loginActivity.setLoading(true);
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(loginActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new PhoneLoginCoroutine(userPhone, userCode, loginActivity).invoke(continuation));
                }
                break;
            case 2:
                // Both page branches resolve their address through ServerConfig.url and pass a
                // page title alongside it.
                loginActivity.openWebPage(ServerConfig.url("http://203.0.113.10/UserAgreement.html"), "用户协议");
                break;
            case 3:
                loginActivity.openWebPage(ServerConfig.url("http://203.0.113.10/PrivacyPolicy.html"), "隐私政策");
                break;
            default:
                // A missing privacy_consent entry counts as not consented, so
                // only the toast appears.
                SharedPreferences preferences = loginActivity.getSharedPreferences("privacy_settings", Context.MODE_PRIVATE);
                if (!preferences.getBoolean("privacy_consent", false)) {
                    Toast.makeText(loginActivity, "当前已撤回隐私授权", Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(loginActivity);
                    builder.setTitle("撤回隐私授权");
                    builder.setMessage("撤回后，应用将停止后续友盟统计并退出。下次启动时您可以重新选择是否同意。撤回不会影响此前基于授权完成的数据处理。");
                    // Only the positive button gets a handler, since a negative button with a null
                    // listener simply closes the dialog.
                    builder.setPositiveButton("撤回并退出", new AuthDialogClickListener(loginActivity, 0));
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }
                break;
        }
    }
}
