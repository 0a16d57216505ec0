/*
 * Shows the first password-reset step, where the user enters a phone number. onCreate resolves
 * four views and throws with the first missing id. It then builds an ActivityResetPasswordBinding,
 * pre-fills the phone field from the launching intent and attaches two ResetPasswordClickListener
 * instances to the back view and the next button. The listeners receive this activity, through
 * which they can reach binding and setLoading.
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


import com.zalvalix.android.databinding.ActivityResetPasswordBinding;


import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import app.auth.ResetPasswordClickListener;

import androidx.viewbinding.ViewBindings;

/**
 * The "phone" extra from the recovery step fills the phone field; "recoveryCode" is read but not used.
 */
public final class ResetPasswordActivity extends AppCompatActivity {
    /**
     * Null until onCreate assigns it. Every read re-checks it and throws an uninitialized-property
     * error while it is still unset.
     */
    public ActivityResetPasswordBinding binding;

    /**
     * Toggles the busy state of the next button and the progress bar. Throws if called before
     * binding is assigned in onCreate.
     */
    public final void setLoading(boolean isLoading) {
        ActivityResetPasswordBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        MaterialButton nextButton = binding.nextButton;
        nextButton.setEnabled(!isLoading);
        binding.progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        nextButton.setText(isLoading ? "验证中..." : "下一步");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_reset_password, null, false);
        // Each id is stored in missingId before its lookup. If iv_back is absent after btn_next
        // and et_phone resolve, the message names iv_back.
        int missingId = R.id.btn_next;
        MaterialButton button = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btn_next);
        if (button != null) {
            missingId = R.id.et_phone;
            TextInputEditText input = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.et_phone);
            if (input != null) {
                missingId = R.id.iv_back;
                // The back control is cast to TextView, so the layout must declare iv_back as a
                // TextView or a subclass, or the cast throws.
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.iv_back);
                if (textView != null) {
                    missingId = R.id.progress_bar;
                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progress_bar);
                    if (progressBar != null) {
                        // The root view must be a LinearLayout for this cast to succeed.
                        LinearLayout root = (LinearLayout) view;
                        this.binding = new ActivityResetPasswordBinding(root, button, input, textView, progressBar);
                        setContentView(root);
                        // A phone passed on from the recovery step is filled in.
                        input.setText(getIntent().getStringExtra("phone"));
                        getIntent().getStringExtra("recoveryCode");
                        ActivityResetPasswordBinding binding = this.binding;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        binding.backView.setOnClickListener(new ResetPasswordClickListener(this, 0));
                        // Both listeners share one class and differ only in the integer: 0 for the
                        // back view and 1 for the next button.
                        binding.nextButton.setOnClickListener(new ResetPasswordClickListener(this, 1));
                        return;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
