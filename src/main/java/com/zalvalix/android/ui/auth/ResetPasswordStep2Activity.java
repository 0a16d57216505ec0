/*
 * Shows the second password-reset step, where a birthday is entered for the phone passed in by the
 * previous screen. onCreate resolves four views and throws with the first missing id. It then
 * reuses ActivityResetPasswordBinding with this step's own layout, stores the "phone" extra and
 * attaches two ResetPasswordStep2ClickListener instances. Unlike the neighbouring steps, the class
 * has no setLoading.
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

import app.auth.ResetPasswordStep2ClickListener;

import androidx.viewbinding.ViewBindings;

public final class ResetPasswordStep2Activity extends AppCompatActivity {
    /**
     * Wraps views of activity_reset_password_step2, though its type is the first step's binding.
     * The birthday input therefore fills the slot the first step fills with the phone input.
     */
    public ActivityResetPasswordBinding binding;
    /**
     * Empty until onCreate, and it stays empty when the intent has no "phone" extra, so listeners
     * never see null here.
     */
    public String phone = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_reset_password_step2, null, false);
        // missingId always holds the id being looked up. If et_birthday is missing after btn_next
        // resolves, the final throw names et_birthday.
        int missingId = R.id.btn_next;
        MaterialButton button = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btn_next);
        if (button != null) {
            missingId = R.id.et_birthday;
            TextInputEditText input = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.et_birthday);
            if (input != null) {
                missingId = R.id.iv_back;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.iv_back);
                if (textView != null) {
                    missingId = R.id.progress_bar;
                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progress_bar);
                    if (progressBar != null) {
                        LinearLayout root = (LinearLayout) view;
                        this.binding = new ActivityResetPasswordBinding(root, button, input, textView, progressBar);
                        setContentView(root);
                        String phoneExtra = getIntent().getStringExtra("phone");
                        this.phone = phoneExtra == null ? "" : phoneExtra;
                        ActivityResetPasswordBinding binding = this.binding;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // Both listeners receive this activity and differ only in the integer: 0
                        // for the back view, 1 for the next button.
                        binding.backView.setOnClickListener(new ResetPasswordStep2ClickListener(this, 0));
                        binding.nextButton.setOnClickListener(new ResetPasswordStep2ClickListener(this, 1));
                        return;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
