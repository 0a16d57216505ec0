/*
 * Password change screen: onCreate inflates the layout, creates a SessionStore for the activity
 * and looks up its views. It then hooks the back, confirm and forgot-password views to
 * PasswordClickListener instances told apart by the integers 0, 1 and 2. setSubmitting is the
 * single switch for a pending request: it disables confirm, shows the progress view and swaps the
 * button label.
 */
package com.zalvalix.android.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.zalvalix.android.R;

import app.session.SessionStore;
import app.settings.PasswordClickListener;

public final class ChangePasswordActivity extends AppCompatActivity {
    public TextInputEditText oldPasswordInput;
    public TextInputEditText newPasswordInput;
    public TextInputEditText confirmPasswordInput;
    public MaterialButton btnConfirm;
    public View progressBar;
    public TextView ivBack;
    public TextView tvForgotPassword;

    public SessionStore preferenceManager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        // A new SessionStore is built from this activity's context on each creation.
        preferenceManager = new SessionStore(this);

        // 初始化视图
        ivBack = findViewById(R.id.ivBack);
        oldPasswordInput = findViewById(R.id.oldPasswordInput);
        newPasswordInput = findViewById(R.id.newPasswordInput);
        confirmPasswordInput = findViewById(R.id.confirmPasswordInput);
        btnConfirm = findViewById(R.id.btnConfirm);
        progressBar = findViewById(R.id.progressBar);
        // Lookups are not null-checked; if the layout lacks ivBack, btnConfirm or
        // tvForgotPassword, the setOnClickListener calls below throw NullPointerException.
        tvForgotPassword = findViewById(R.id.tvForgotPassword);

        // 返回按钮
        ivBack.setOnClickListener(new PasswordClickListener(this, 0));

        // 确认修改
        btnConfirm.setOnClickListener(new PasswordClickListener(this, 1));

        // 忘记旧密码
        tvForgotPassword.setOnClickListener(new PasswordClickListener(this, 2));
    }

    public final void setSubmitting(boolean submitting) {
        // For example, setSubmitting(true) disables the button, shows the progress view and shows
        // 提交中...; false restores 确认修改.
        btnConfirm.setEnabled(!submitting);
        progressBar.setVisibility(submitting ? View.VISIBLE : View.GONE);
        btnConfirm.setText(submitting ? "提交中..." : "确认修改");
    }
}
