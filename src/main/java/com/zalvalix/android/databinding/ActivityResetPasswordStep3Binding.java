package com.zalvalix.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * View binding of the recovery-code screen (activity_recovery_password, the seven-argument form)
 * and of the last reset step (activity_reset_password_step3, the five-argument form). Fields a
 * screen does not have are null.
 */
public final class ActivityResetPasswordStep3Binding implements ViewBinding {
    public final LinearLayout root;
    /** Recovery: 下一步. */
    public final MaterialButton nextButton;
    /** Step 3: 重置密码. */
    public final MaterialButton confirmButton;
    public final TextInputEditText codeInput;
    public final TextInputEditText passwordInput;
    public final ProgressBar progressBar;
    /** Recovery: the toolbar; step 3: the back text. */
    public final View actionView;
    public final Toolbar toolbar;
    /** Recovery: the "验证码已发送至" text; step 3: the progress bar. */
    public final View statusView;

    public ActivityResetPasswordStep3Binding(LinearLayout root, MaterialButton nextButton, TextInputEditText codeInput,
            ProgressBar progressBar, Toolbar toolbar, TextView hintText, int variant) {
        this.root = root;
        this.nextButton = nextButton;
        this.confirmButton = null;
        this.codeInput = codeInput;
        this.passwordInput = null;
        this.progressBar = progressBar;
        this.actionView = toolbar;
        this.toolbar = toolbar;
        this.statusView = hintText;
    }

    public ActivityResetPasswordStep3Binding(LinearLayout root, MaterialButton confirmButton,
            TextInputEditText passwordInput, TextView back, ProgressBar progressBar) {
        this.root = root;
        this.nextButton = null;
        this.confirmButton = confirmButton;
        this.codeInput = null;
        this.passwordInput = passwordInput;
        this.progressBar = progressBar;
        this.actionView = back;
        this.toolbar = null;
        this.statusView = progressBar;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
