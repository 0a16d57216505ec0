/*
 * Builds the first screen of a password-reset flow around a phone-number form. onCreate inflates
 * the layout, checks that each required view exists, wraps the views in a binding and wires the
 * toolbar's navigation and the next button to two ForgotPasswordClickListener instances. Those
 * listeners receive the activity itself, so they can reach the public binding and setLoading.
 * setLoading reads binding, so onCreate must finish before any busy toggling.
 */
package com.zalvalix.android.ui.auth;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import com.zalvalix.android.R;
import kotlin.jvm.internal.Intrinsics;



import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import com.zalvalix.android.databinding.ActivityForgotPasswordBinding;

import app.auth.ForgotPasswordClickListener;

import androidx.viewbinding.ViewBindings;

public final class ForgotPasswordActivity extends AppCompatActivity {
    /**
     * Assigned once in onCreate and null until then. Every read re-checks it and throws an
     * uninitialized-property error rather than a NullPointerException.
     */
    public ActivityForgotPasswordBinding binding;

    /**
     * Switches the busy state: the button is disabled and relabelled, and the progress bar is
     * shown. It must only run after onCreate has assigned
     * binding, otherwise it throws.
     */
    public final void setLoading(boolean isLoading) {
        ActivityForgotPasswordBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            // Unreachable because the call above always throws. This throw tells the Java compiler
            // that the branch cannot fall through.
            throw null;
        }
        MaterialButton nextButton = (MaterialButton) binding.nextButton;
        nextButton.setEnabled(!isLoading);
        ((ProgressBar) binding.progressBar).setVisibility(isLoading ? View.VISIBLE : View.GONE);
        nextButton.setText(isLoading ? "发送中..." : "下一步");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_forgot_password, null, false);
        // missingId is advanced just before each lookup, so when one returns null the final throw
        // names exactly that view. For example, if btn_next exists but et_phone does not, the
        // message ends with the resource name of et_phone.
        int missingId = R.id.btn_next;
        MaterialButton button = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btn_next);
        if (button != null) {
            missingId = R.id.et_phone;
            TextInputEditText input = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.et_phone);
            if (input != null) {
                missingId = R.id.progress_bar;
                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progress_bar);
                if (progressBar != null) {
                    missingId = R.id.toolbar;
                    Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
                    if (toolbar != null) {
                        LinearLayout root = (LinearLayout) view;
                        this.binding = new ActivityForgotPasswordBinding(root, button, input, progressBar, toolbar);
                        setContentView(root);
                        ActivityForgotPasswordBinding binding = this.binding;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ((Toolbar) binding.toolbar).setNavigationOnClickListener(new ForgotPasswordClickListener(this, 0));
                        ((MaterialButton) binding.nextButton).setOnClickListener(new ForgotPasswordClickListener(this, 1));
                        // This return is the only way past the exception below, which is reached
                        // as soon as any lookup fails.
                        return;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
