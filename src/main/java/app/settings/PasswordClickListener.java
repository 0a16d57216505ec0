package app.settings;




import android.content.Intent;
import android.view.View;
import android.widget.Toast;


import com.google.android.material.textfield.TextInputEditText;
import com.zalvalix.android.ui.auth.ResetPasswordActivity;
import com.zalvalix.android.ui.settings.ChangePasswordActivity;

import app.session.SessionStore;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * One listener class serves three buttons of ChangePasswordActivity, and action picks the
 * behaviour.
 */
public final class PasswordClickListener implements View.OnClickListener {

    public final int action;
    public final ChangePasswordActivity activity;

    public PasswordClickListener(ChangePasswordActivity changePasswordActivity, int action) {
        this.action = action;
        this.activity = changePasswordActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // 0 closes the screen, 1 validates and submits, and any other value opens
        // ResetPasswordActivity.
        switch (this.action) {
            case 0:
                this.activity.finish();
                return;
            case 1:
                ChangePasswordActivity changePasswordActivity = this.activity;
                TextInputEditText textInputEditText = changePasswordActivity.etOldPassword;
                // A null view field never lets this branch continue. throw null raises
                // NullPointerException if throwUninitializedPropertyAccessException returns.
                if (textInputEditText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etOldPassword");
                    throw null;
                }
                String oldPassword = String.valueOf(textInputEditText.getText()).trim();
                TextInputEditText textInputEditText2 = changePasswordActivity.etNewPassword;
                if (textInputEditText2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etNewPassword");
                    throw null;
                }
                String newPassword = String.valueOf(textInputEditText2.getText()).trim();
                TextInputEditText textInputEditText3 = changePasswordActivity.etConfirmPassword;
                if (textInputEditText3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etConfirmPassword");
                    throw null;
                }
                String confirmPassword = String.valueOf(textInputEditText3.getText()).trim();
                // Checks run in a fixed order and stop at the first failure, which gets the error
                // text and focus. The order is: old empty, old length, new empty, new length,
                // confirm empty, mismatch, unchanged.
                if (oldPassword.length() == 0) {
                    TextInputEditText textInputEditText4 = changePasswordActivity.etOldPassword;
                    if (textInputEditText4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etOldPassword");
                        throw null;
                    }
                    textInputEditText4.setError("请输入原密码");
                    TextInputEditText textInputEditText5 = changePasswordActivity.etOldPassword;
                    if (textInputEditText5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etOldPassword");
                        throw null;
                    }
                    textInputEditText5.requestFocus();
                    return;
                }
                // Only the length is tested, so six non-digit characters pass.
                if (oldPassword.length() != 6) {
                    TextInputEditText textInputEditText6 = changePasswordActivity.etOldPassword;
                    if (textInputEditText6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etOldPassword");
                        throw null;
                    }
                    textInputEditText6.setError("密码必须是6位数字");
                    TextInputEditText textInputEditText7 = changePasswordActivity.etOldPassword;
                    if (textInputEditText7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etOldPassword");
                        throw null;
                    }
                    textInputEditText7.requestFocus();
                    return;
                }
                if (newPassword.length() == 0) {
                    TextInputEditText textInputEditText8 = changePasswordActivity.etNewPassword;
                    if (textInputEditText8 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etNewPassword");
                        throw null;
                    }
                    textInputEditText8.setError("请输入新密码");
                    TextInputEditText textInputEditText9 = changePasswordActivity.etNewPassword;
                    if (textInputEditText9 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etNewPassword");
                        throw null;
                    }
                    textInputEditText9.requestFocus();
                    return;
                }
                if (newPassword.length() != 6) {
                    TextInputEditText textInputEditText10 = changePasswordActivity.etNewPassword;
                    if (textInputEditText10 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etNewPassword");
                        throw null;
                    }
                    textInputEditText10.setError("新密码必须是6位数字");
                    TextInputEditText textInputEditText11 = changePasswordActivity.etNewPassword;
                    if (textInputEditText11 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etNewPassword");
                        throw null;
                    }
                    textInputEditText11.requestFocus();
                    return;
                }
                if (confirmPassword.length() == 0) {
                    TextInputEditText textInputEditText12 = changePasswordActivity.etConfirmPassword;
                    if (textInputEditText12 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etConfirmPassword");
                        throw null;
                    }
                    textInputEditText12.setError("请确认新密码");
                    TextInputEditText textInputEditText13 = changePasswordActivity.etConfirmPassword;
                    if (textInputEditText13 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etConfirmPassword");
                        throw null;
                    }
                    textInputEditText13.requestFocus();
                    return;
                }
                // The comparison is exact and case-sensitive. Matching a six-character new
                // password also fixes the confirm field's length.
                if (!newPassword.equals(confirmPassword)) {
                    TextInputEditText textInputEditText14 = changePasswordActivity.etConfirmPassword;
                    if (textInputEditText14 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etConfirmPassword");
                        throw null;
                    }
                    textInputEditText14.setError("两次输入的密码不一致");
                    TextInputEditText textInputEditText15 = changePasswordActivity.etConfirmPassword;
                    if (textInputEditText15 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etConfirmPassword");
                        throw null;
                    }
                    textInputEditText15.requestFocus();
                    return;
                }
                // This runs after the mismatch check, so a reused password is reported on the new
                // field only once confirm already agrees.
                if (oldPassword.equals(newPassword)) {
                    TextInputEditText textInputEditText16 = changePasswordActivity.etNewPassword;
                    if (textInputEditText16 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etNewPassword");
                        throw null;
                    }
                    textInputEditText16.setError("新密码不能与原密码相同");
                    TextInputEditText textInputEditText17 = changePasswordActivity.etNewPassword;
                    if (textInputEditText17 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etNewPassword");
                        throw null;
                    }
                    textInputEditText17.requestFocus();
                    return;
                }
                SessionStore sessionStore = changePasswordActivity.preferenceManager;
                if (sessionStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("preferenceManager");
                    throw null;
                }
                String accessToken = sessionStore.getAccessToken();
                // Without a token nothing is sent and loading is never switched on.
                if (accessToken == null || accessToken.length() == 0) {
                    Toast.makeText(changePasswordActivity, "请重新登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The submitted values are read again from the fields rather than reused from the
                // checked strings. The new one goes through Kotlin's trim instead of String.trim.
                TextInputEditText textInputEditText18 = changePasswordActivity.etOldPassword;
                if (textInputEditText18 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etOldPassword");
                    throw null;
                }
                String oldPasswordText = String.valueOf(textInputEditText18.getText()).trim();
                TextInputEditText newPasswordEdit = changePasswordActivity.etNewPassword;
                if (newPasswordEdit == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etNewPassword");
                    throw null;
                }
                String newPasswordText = StringsKt.trim((CharSequence) String.valueOf(newPasswordEdit.getText())).toString();
                // Loading is switched on before the request coroutine is launched with the token
                // read above.
                changePasswordActivity.setLoading(true);
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(changePasswordActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> ChangePasswordCoroutineKt.changePassword(oldPasswordText, newPasswordText, accessToken, changePasswordActivity, continuation));
                return;
            // Any action other than 0 or 1 lands here.
            default:
                this.activity.startActivity(new Intent(this.activity, ResetPasswordActivity.class));
                return;
        }
    }
}
