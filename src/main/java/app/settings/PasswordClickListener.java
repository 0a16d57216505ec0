/*
 * Handles clicks for the change-password screen, choosing one of three behaviours by the action
 * code given at construction. Action 0 closes the screen, action 1 checks the old, new and confirm
 * fields and then starts the change request, and any other value opens the reset-password screen.
 * Checking stops at the first failure, which puts an error message on the offending field and
 * moves focus there. Every read of a field or the session store goes through the owning activity
 * and throws Kotlin's uninitialized-property exception if that field is still null.
 */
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

public final class PasswordClickListener implements View.OnClickListener {

    /**
     * Branch selector for onClick: 0 finishes the activity, 1 validates and submits, and any other
     * value falls through to default.
     */
    public final int action;
    public final ChangePasswordActivity activity;

    /**
     * One listener instance can serve several buttons, each built with its own action code over
     * the same activity.
     */
    public PasswordClickListener(ChangePasswordActivity changePasswordActivity, int action) {
        this.action = action;
        this.activity = changePasswordActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Each branch returns directly, so exactly one behaviour runs per click.
        switch (this.action) {
            case 0:
                this.activity.finish();
                return;
            case 1:
                ChangePasswordActivity changePasswordActivity = this.activity;
                TextInputEditText oldField = changePasswordActivity.oldPasswordInput;
                // A null view field never lets this branch continue. throw null raises
                // NullPointerException if throwUninitializedPropertyAccessException returns.
                if (oldField == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("oldPasswordInput");
                    throw null;
                }
                // Values are trimmed before checking, so a field holding "123456 " counts as six
                // characters and passes.
                String oldPassword = String.valueOf(oldField.getText()).trim();
                TextInputEditText newField = changePasswordActivity.newPasswordInput;
                if (newField == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("newPasswordInput");
                    throw null;
                }
                String newPassword = String.valueOf(newField.getText()).trim();
                TextInputEditText confirmField = changePasswordActivity.confirmPasswordInput;
                if (confirmField == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("confirmPasswordInput");
                    throw null;
                }
                String confirmPassword = String.valueOf(confirmField.getText()).trim();
                // The checks run in a fixed order: old empty, old length, new empty, new length,
                // confirm empty, confirm mismatch, then new equal to old. Only the first failure
                // is reported, so old "" together with new "1" shows an error on the old field
                // alone.
                if (oldPassword.length() == 0) {
                    TextInputEditText errorField = changePasswordActivity.oldPasswordInput;
                    if (errorField == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("oldPasswordInput");
                        throw null;
                    }
                    errorField.setError("请输入原密码");
                    TextInputEditText focusField = changePasswordActivity.oldPasswordInput;
                    if (focusField == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("oldPasswordInput");
                        throw null;
                    }
                    focusField.requestFocus();
                    return;
                }
                // Only the trimmed length is tested here; "12345" has length 5 and is rejected,
                // while any six characters are accepted.
                if (oldPassword.length() != 6) {
                    TextInputEditText errorField = changePasswordActivity.oldPasswordInput;
                    if (errorField == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("oldPasswordInput");
                        throw null;
                    }
                    errorField.setError("密码必须是6位数字");
                    TextInputEditText focusField = changePasswordActivity.oldPasswordInput;
                    if (focusField == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("oldPasswordInput");
                        throw null;
                    }
                    focusField.requestFocus();
                    return;
                }
                if (newPassword.length() == 0) {
                    TextInputEditText errorField = changePasswordActivity.newPasswordInput;
                    if (errorField == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("newPasswordInput");
                        throw null;
                    }
                    errorField.setError("请输入新密码");
                    TextInputEditText focusField = changePasswordActivity.newPasswordInput;
                    if (focusField == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("newPasswordInput");
                        throw null;
                    }
                    focusField.requestFocus();
                    return;
                }
                if (newPassword.length() != 6) {
                    TextInputEditText errorField = changePasswordActivity.newPasswordInput;
                    if (errorField == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("newPasswordInput");
                        throw null;
                    }
                    errorField.setError("新密码必须是6位数字");
                    TextInputEditText focusField = changePasswordActivity.newPasswordInput;
                    if (focusField == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("newPasswordInput");
                        throw null;
                    }
                    focusField.requestFocus();
                    return;
                }
                // An empty confirm value gets its own message, which keeps it apart from the
                // mismatch message below.
                if (confirmPassword.length() == 0) {
                    TextInputEditText errorField = changePasswordActivity.confirmPasswordInput;
                    if (errorField == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("confirmPasswordInput");
                        throw null;
                    }
                    errorField.setError("请确认新密码");
                    TextInputEditText focusField = changePasswordActivity.confirmPasswordInput;
                    if (focusField == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("confirmPasswordInput");
                        throw null;
                    }
                    focusField.requestFocus();
                    return;
                }
                // By this point the new value is six characters long, so any confirm value of a
                // different length fails here as a mismatch.
                if (!newPassword.equals(confirmPassword)) {
                    TextInputEditText errorField = changePasswordActivity.confirmPasswordInput;
                    if (errorField == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("confirmPasswordInput");
                        throw null;
                    }
                    errorField.setError("两次输入的密码不一致");
                    TextInputEditText focusField = changePasswordActivity.confirmPasswordInput;
                    if (focusField == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("confirmPasswordInput");
                        throw null;
                    }
                    focusField.requestFocus();
                    return;
                }
                // The old value is compared with the new one only after both are known to be
                // valid. For example, old "123456" with new and confirm both "123456" reaches this
                // check and puts the error on the new field.
                if (oldPassword.equals(newPassword)) {
                    TextInputEditText errorField = changePasswordActivity.newPasswordInput;
                    if (errorField == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("newPasswordInput");
                        throw null;
                    }
                    errorField.setError("新密码不能与原密码相同");
                    TextInputEditText focusField = changePasswordActivity.newPasswordInput;
                    if (focusField == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("newPasswordInput");
                        throw null;
                    }
                    focusField.requestFocus();
                    return;
                }
                SessionStore sessionStore = changePasswordActivity.preferenceManager;
                if (sessionStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("preferenceManager");
                    throw null;
                }
                String accessToken = sessionStore.getAccessToken();
                // If the token is null or empty, a toast is shown and nothing is submitted.
                // setSubmitting has not yet been called, so there is no submitting state to undo.
                if (accessToken == null || accessToken.length() == 0) {
                    Toast.makeText(changePasswordActivity, "请重新登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The submitted values are read again from the fields rather than reused from the
                // checked strings. The new one goes through Kotlin's trim instead of String.trim.
                TextInputEditText oldPasswordEdit = changePasswordActivity.oldPasswordInput;
                if (oldPasswordEdit == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("oldPasswordInput");
                    throw null;
                }
                String oldPasswordText = String.valueOf(oldPasswordEdit.getText()).trim();
                TextInputEditText newPasswordEdit = changePasswordActivity.newPasswordInput;
                if (newPasswordEdit == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("newPasswordInput");
                    throw null;
                }
                String newPasswordText = StringsKt.trim((CharSequence) String.valueOf(newPasswordEdit.getText())).toString();
                // Submitting is set to true before the launch, so it is already in effect when the
                // coroutine starts.
                changePasswordActivity.setSubmitting(true);
                // The coroutine runs in the activity's lifecycle scope, so it is cancelled when
                // that lifecycle is destroyed. It receives the re-read old and new values, the
                // token and the activity.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(changePasswordActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> ChangePasswordCoroutineKt.changePassword(oldPasswordText, newPasswordText, accessToken, changePasswordActivity, continuation));
                return;
            default:
                // Reached for any action other than 0 or 1.
                this.activity.startActivity(new Intent(this.activity, ResetPasswordActivity.class));
                return;
        }
    }
}
