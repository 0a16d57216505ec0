/*
 * Shows the final password-reset step, where a new password is entered. onCreate resolves four
 * views and throws with the first missing id. It then builds an ActivityResetPasswordStep3Binding,
 * copies the "phone" and "birthday" extras into fields and attaches two
 * ResetPasswordStep3ClickListener instances to the back view and the reset button. setLoading
 * disables the reset button and shows the progress indicator while busy, and it depends on binding
 * being set by onCreate.
 */
package com.zalvalix.android.ui.auth;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.zalvalix.android.R;
import kotlin.jvm.internal.Intrinsics;



import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import com.zalvalix.android.databinding.ActivityResetPasswordStep3Binding;

import app.auth.ResetPasswordStep3ClickListener;

import androidx.viewbinding.ViewBindings;

public final class ResetPasswordStep3Activity extends AppCompatActivity {
    public ActivityResetPasswordStep3Binding binding;
    /**
     * Both phone and birthday start as empty strings, and onCreate replaces a missing extra with
     * an empty string, so neither is ever null.
     */
    public String phone = "";
    public String birthday = "";

    /**
     * Reads binding, so it throws an uninitialized-property error if called before onCreate. With
     * isLoading true the button is disabled and relabelled; with false it is enabled and the idle
     * label is written back.
     */
    public final void setLoading(boolean isLoading) {
        ActivityResetPasswordStep3Binding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        MaterialButton confirmButton = (MaterialButton) binding.confirmButton;
        confirmButton.setEnabled(!isLoading);
        ((ProgressBar) binding.statusView).setVisibility(isLoading ? View.VISIBLE : View.GONE);
        confirmButton.setText(isLoading ? "重置中..." : "重置密码");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_reset_password_step3, null, false);
        // missingId is moved to each id before its lookup. For example, a layout lacking
        // et_new_password fails with that resource name once btn_reset_password has resolved.
        int missingId = R.id.btn_reset_password;
        MaterialButton button = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btn_reset_password);
        if (button != null) {
            missingId = R.id.et_new_password;
            TextInputEditText input = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.et_new_password);
            if (input != null) {
                missingId = R.id.iv_back;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.iv_back);
                if (textView != null) {
                    missingId = R.id.progress_bar;
                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progress_bar);
                    if (progressBar != null) {
                        LinearLayout root = (LinearLayout) view;
                        // Built with five arguments here, while RecoveryPasswordActivity passes
                        // seven to the same binding type. This class reads the views back through
                        // confirmButton, statusView and actionView.
                        this.binding = new ActivityResetPasswordStep3Binding(root, button, input, textView, progressBar);
                        setContentView(root);
                        String phoneExtra = getIntent().getStringExtra("phone");
                        this.phone = phoneExtra == null ? "" : phoneExtra;
                        String birthdayExtra = getIntent().getStringExtra("birthday");
                        this.birthday = birthdayExtra != null ? birthdayExtra : "";
                        ActivityResetPasswordStep3Binding binding = this.binding;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ((TextView) binding.actionView).setOnClickListener(new ResetPasswordStep3ClickListener(this, 0));
                        ((MaterialButton) binding.confirmButton).setOnClickListener(new ResetPasswordStep3ClickListener(this, 1));
                        return;
                    }
                }
            }
        }
        // Reached only when a lookup returned null. The message uses the resource name of the id
        // held in missingId at that point.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
