/*
 * Turns taps on the registration screen into actions, with one listener instance per button and
 * the int action chosen at construction selecting the branch in onClick. Action 0 closes the
 * screen, 1 opens LoginActivity and closes this one, and 3 and every other value open one of two
 * web pages through the activity. Action 2 checks the phone, password and birthday fields and then
 * the agreement box, stopping at the first failing rule and reporting it on that field or in a
 * toast. Only a fully valid form sets the activity loading and launches registerCoroutine in the
 * activity's lifecycle scope.
 */
package app.auth;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;


import com.google.android.material.textfield.TextInputEditText;
import com.zalvalix.android.ui.auth.LoginActivity;
import com.zalvalix.android.ui.auth.RegisterActivity;

import com.zalvalix.android.databinding.ActivityLoginBinding;
import kotlin.jvm.internal.Intrinsics;
import api.ServerConfig;

import java.util.regex.Pattern;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.text.StringsKt;

// Java View.OnClickListener for RegisterActivity.
public final class RegisterClickListener implements View.OnClickListener {
    /**
     * Screen whose binding, navigation and loading state the branches of onClick act on.
     */
    public final RegisterActivity activity;
    /**
     * Selects the branch in onClick: 0, 1, 2 and 3 have their own cases, and any other value falls
     * to the privacy page.
     */
    public final int action;

    public RegisterClickListener(RegisterActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        RegisterActivity activity = this.activity;
        switch (action) {
            case 0: {
                activity.finish();
                return;
            }
            case 1: {
                // LoginActivity is started before finish, and finishing takes this screen off the
                // back stack, so Back from login does not return here.
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();
                return;
            }
            case 2: {
                ActivityLoginBinding binding = activity.binding;
                // A null binding means the view was never bound; the Kotlin helper throws
                // UninitializedPropertyAccessException, so the throw null after it is never
                // reached.
                if (binding == null) { Intrinsics.throwUninitializedPropertyAccessException("binding"); throw null; }
                TextInputEditText phoneInput = (TextInputEditText) binding.phoneInput;
                // String.valueOf turns a null Editable into the text null rather than failing, and
                // trim drops surrounding spaces before any check runs.
                String phone = String.valueOf(phoneInput.getText()).trim();
                TextInputEditText passwordInput = binding.passwordInput;
                String password = String.valueOf(passwordInput.getText()).trim();
                TextInputEditText birthdayInput = binding.birthdayInput;
                String birthday = String.valueOf(birthdayInput.getText()).trim();
                if (phone.length() == 0) {
                    phoneInput.setError("请输入手机号");
                } else if (!Pattern.compile("^1[3-9]\\d{9}$").matcher(phone).matches()) {
                    phoneInput.setError("请输入有效的手机号");
                } else if (password.length() == 0) {
                    passwordInput.setError("请输入密码");
                } else if (password.length() != 6) {
                    passwordInput.setError("密码必须为6位数字");
                } else {
                    int i = 0;
                    // Walks the password one character at a time; the first non-digit sets the
                    // digits-only error and returns, and only reaching the end moves on to the
                    // birthday checks.
                    while (true) {
                        if (i >= password.length()) {
                            if (birthday.length() == 0) {
                                birthdayInput.setError("请输入生日");
                            } else if (birthday.length() != 8) {
                                birthdayInput.setError("生日格式错误，请输入8位数字");
                            } else {
                                int j = 0;
                                // Same scan for the birthday: any non-digit among the 8 characters
                                // gives the format error, and only a full pass reaches the
                                // agreement check.
                                while (true) {
                                    if (j >= birthday.length()) {
                                        // The agreement box is checked last, so its toast appears
                                        // only once every field is valid.
                                        if (!binding.agreementCheckBox.isChecked()) {
                                            Toast.makeText(activity, "请先同意用户协议和隐私政策", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // The values are read again from the binding. Only the
                                            // birthday is passed through Kotlin's trim.
                                            ActivityLoginBinding submitBinding = activity.binding;
                                            if (submitBinding == null) { Intrinsics.throwUninitializedPropertyAccessException("binding"); throw null; }
                                            String submitPhone = String.valueOf(((TextInputEditText) submitBinding.phoneInput).getText()).trim();
                                            String submitPassword = String.valueOf(submitBinding.passwordInput.getText()).trim();
                                            String submitBirthday = StringsKt.trim((CharSequence) String.valueOf(submitBinding.birthdayInput.getText())).toString();
                                            // Loading is switched on before the coroutine starts;
                                            // the coroutine receives the three values and the
                                            // activity.
                                            activity.setLoading(true);
                                            // lifecycleScope ties the coroutine to the activity,
                                            // so it is cancelled when the activity is destroyed;
                                            // DEFAULT start schedules it at once.
                                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> RegisterCoroutineKt.registerCoroutine(submitPhone, submitPassword, submitBirthday, activity, continuation));
                                        }
                                        return;
                                    } else if (!Character.isDigit(birthday.charAt(j))) {
                                        birthdayInput.setError("生日格式错误，请输入8位数字");
                                        return;
                                    } else {
                                        j++;
                                    }
                                }
                            }
                            return;
                        } else if (!Character.isDigit(password.charAt(i))) {
                            passwordInput.setError("密码只能包含数字");
                            return;
                        } else {
                            i++;
                        }
                    }
                }
                return;
            }
            case 3: {
                // Both pages go through ServerConfig.url and openWebPage, with a fixed label
                // string as the second argument.
                activity.openWebPage(ServerConfig.url("http://203.0.113.10/UserAgreement.html"), "用户协议");
                return;
            }
            default: {
                // Reached by any action other than 0 to 3.
                activity.openWebPage(ServerConfig.url("http://203.0.113.10/PrivacyPolicy.html"), "隐私政策");
                return;
            }
        }
    }
}
