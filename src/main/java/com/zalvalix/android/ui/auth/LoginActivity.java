/*
 * Drives a login-or-register screen that combines a phone number, a verification code, an
 * agreement checkbox, a third-party login row and links to policy pages. onCreate resolves eleven
 * child views one by one and throws with the id of the first missing one. It then builds the
 * binding, creates the SessionStore and attaches seven click listeners. The listeners receive this
 * activity, and two of them also receive the binding, which lets them call back into setLoading,
 * showErrorDialog and openWebPage and use preferenceManager. countDownTimer is a public slot that
 * onDestroy cancels.
 */
package com.zalvalix.android.ui.auth;

import com.zalvalix.android.R;
import kotlin.jvm.internal.Intrinsics;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;

import com.zalvalix.android.databinding.ActivityLoginBinding;


import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.zalvalix.android.ui.common.WebViewActivity;

import app.auth.DialogButtonClickListener;
import app.auth.LoginActionClickListener;
import app.auth.LoginActivityClickListener;

import app.session.SessionStore;

import androidx.viewbinding.ViewBindings;

public final class LoginActivity extends AppCompatActivity {
    /**
     * Null until onCreate assigns it. setLoading and onCreate re-read it and throw an
     * uninitialized-property error if it is still null.
     */
    public ActivityLoginBinding binding;
    /**
     * Created in onCreate after setContentView and before any listener is attached. Nothing in
     * this class reads it, so it is there for code holding the activity.
     */
    public SessionStore preferenceManager;
    /**
     * Never assigned in this class. It stays null unless code holding the activity stores a timer
     * here, and onDestroy only cancels a non-null value.
     */
    public CountDownTimer countDownTimer;

    /**
     * Opens url in WebViewActivity, with the title as a second extra. Any exception from
     * startActivity is caught and shown as a short toast, so a failed
     * launch leaves this screen open instead of crashing it.
     */
    public final void openWebPage(String url, String title) {
        try {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("extra_url", url);
            intent.putExtra("extra_title", title);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "无法打开页面", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Disables the submit button while busy and restores it afterwards; the progress bar toggles
     * between View.VISIBLE and View.GONE. Calling this before onCreate has assigned
     * binding throws.
     */
    public final void setLoading(boolean isLoading) {
        ActivityLoginBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        MaterialButton submitButton = binding.submitButton;
        submitButton.setEnabled(!isLoading);
        binding.progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        // The idle label is written back verbatim whenever isLoading is false, so any text the
        // layout gave the button is replaced after the first busy cycle.
        submitButton.setText(isLoading ? "登录中..." : "登录 / 注册");
    }

    /**
     * Shows a modal alert with the given message and a single positive button handled by
     * DialogButtonClickListener(0). setCancelable(true) also lets the back key dismiss it. A new
     * dialog is built on each call, so two calls show two dialogs.
     */
    public final void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogButtonClickListener(0));
        builder.setCancelable(true);
        builder.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_login, null, false);
        // missingId tracks the view about to be looked up, so if a lookup returns null the throw
        // at the end reports that id. For instance, a layout without et_verification_code fails
        // with that resource name even though the five views before it were found.
        int missingId = R.id.btn_login;
        MaterialButton firstButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btn_login);
        if (firstButton != null) {
            missingId = R.id.btn_send_code;
            MaterialButton secondButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btn_send_code);
            if (secondButton != null) {
                missingId = R.id.btn_wechat_login;
                LinearLayout row = (LinearLayout) ViewBindings.findChildViewById(view, R.id.btn_wechat_login);
                if (row != null) {
                    missingId = R.id.cb_agreement;
                    CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(view, R.id.cb_agreement);
                    if (checkBox != null) {
                        missingId = R.id.et_phone;
                        TextInputEditText firstInput = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.et_phone);
                        if (firstInput != null) {
                            missingId = R.id.et_verification_code;
                            TextInputEditText secondInput = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.et_verification_code);
                            if (secondInput != null) {
                                missingId = R.id.iv_back;
                                FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(view, R.id.iv_back);
                                if (container != null) {
                                    missingId = R.id.progress_bar;
                                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progress_bar);
                                    if (progressBar != null) {
                                        missingId = R.id.tv_privacy_policy;
                                        TextView firstText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_privacy_policy);
                                        if (firstText != null) {
                                            missingId = R.id.tv_revoke_privacy;
                                            TextView secondText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_revoke_privacy);
                                            if (secondText != null) {
                                                missingId = R.id.tv_user_agreement;
                                                TextView thirdText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_user_agreement);
                                                if (thirdText != null) {
                                                    LinearLayout root = (LinearLayout) view;
                                                    // The argument order has to match the binding
                                                    // constructor's parameter order. Several slots share
                                                    // a type (two buttons, two inputs, three text
                                                    // views), so a swap would still compile but put
                                                    // views in the wrong fields.
                                                    this.binding = new ActivityLoginBinding(root, firstButton, secondButton, row, checkBox, firstInput, secondInput,
                                                            container, progressBar, firstText, secondText, thirdText);
                                                    setContentView(root);
                                                    // Created before any click listener is attached, so
                                                    // preferenceManager is already set when a handler can first
                                                    // run.
                                                    this.preferenceManager = new SessionStore(this);
                                                    ActivityLoginBinding binding = this.binding;
                                                    if (binding == null) {
                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                        // Unreachable because the call above always throws.
                                                        // It only satisfies the compiler's flow analysis.
                                                        throw null;
                                                    }
                                                    binding.backView.setOnClickListener(new LoginActivityClickListener(this, 0));
                                                    ((MaterialButton) binding.sendCodeButton).setOnClickListener(new LoginActionClickListener(binding, this, 0));
                                                    binding.submitButton.setOnClickListener(new LoginActivityClickListener(this, 1));
                                                    binding.userAgreementView.setOnClickListener(new LoginActivityClickListener(this, 2));
                                                    binding.loginLinkView.setOnClickListener(new LoginActivityClickListener(this, 3));
                                                    binding.protocolView.setOnClickListener(new LoginActivityClickListener(this, 4));
                                                    binding.thirdPartyButton.setOnClickListener(new LoginActionClickListener(binding, this, 1));
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroy() {
        // Cancelling here keeps a running CountDownTimer from firing callbacks after the activity
        // is destroyed. With no timer stored, the method does nothing beyond the superclass call.
        super.onDestroy();
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
