/*
 * Shows the step of password recovery where a code sent to a phone is entered. onCreate resolves
 * five views and throws with the first missing id. It then builds an
 * ActivityResetPasswordStep3Binding around them, reads the "phone" extra into phone and shows it
 * in the hint text. Two RecoveryPasswordClickListener instances, differing only in their integer
 * argument, handle the toolbar's navigation and the next button. Through the activity they
 * receive, they can use setLoading and phone.
 */
package com.zalvalix.android.ui.auth;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import com.zalvalix.android.R;
import kotlin.jvm.internal.Intrinsics;



import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import com.zalvalix.android.databinding.ActivityResetPasswordStep3Binding;

import app.auth.RecoveryPasswordClickListener;

import androidx.viewbinding.ViewBindings;

public final class RecoveryPasswordActivity extends AppCompatActivity {
    public ActivityResetPasswordStep3Binding binding;
    /**
     * Starts empty and stays empty when the launching intent has no "phone" extra. It is filled
     * only after the binding exists.
     */
    public String phone = "";

    /**
     * Disables and relabels the next button while busy, and shows or hides the progress bar.
     * Throws if called before onCreate has assigned binding.
     */
    public final void setLoading(boolean isLoading) {
        ActivityResetPasswordStep3Binding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        MaterialButton nextButton = (MaterialButton) binding.nextButton;
        nextButton.setEnabled(!isLoading);
        ((ProgressBar) binding.progressBar).setVisibility(isLoading ? View.VISIBLE : View.GONE);
        nextButton.setText(isLoading ? "验证中..." : "下一步");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_recovery_password, null, false);
        // missingId names the view about to be looked up, so the throw below reports the first one
        // the layout lacks. For example, it reports tv_code_sent_hint when only the hint text is
        // absent.
        int missingId = R.id.btn_next;
        MaterialButton button = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btn_next);
        if (button != null) {
            missingId = R.id.et_recovery_code;
            TextInputEditText input = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.et_recovery_code);
            if (input != null) {
                missingId = R.id.progress_bar;
                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progress_bar);
                if (progressBar != null) {
                    missingId = R.id.toolbar;
                    Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
                    if (toolbar != null) {
                        missingId = R.id.tv_code_sent_hint;
                        TextView hintText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_code_sent_hint);
                        if (hintText != null) {
                            LinearLayout root = (LinearLayout) view;
                            // The same binding type is built with five arguments in
                            // ResetPasswordStep3Activity. Here the hint TextView and an extra
                            // integer are passed as well.
                            this.binding = new ActivityResetPasswordStep3Binding(root, button, input, progressBar, toolbar, hintText, 1);
                            setContentView(root);
                            String phoneExtra = getIntent().getStringExtra("phone");
                            // A missing extra becomes "", so the hint below never shows the text
                            // null that string concatenation would produce. With phone "123", the
                            // hint reads the fixed prefix followed by 123.
                            this.phone = phoneExtra == null ? "" : phoneExtra;
                            ActivityResetPasswordStep3Binding binding = this.binding;
                            if (binding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            ((Toolbar) binding.actionView).setNavigationOnClickListener(new RecoveryPasswordClickListener(this, 0));
                            ((TextView) binding.statusView).setText("验证码已发送至 " + this.phone);
                            ((MaterialButton) binding.nextButton).setOnClickListener(new RecoveryPasswordClickListener(this, 1));
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when one of the five lookups returned null. The message carries the
        // resource name held in missingId at that moment.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
