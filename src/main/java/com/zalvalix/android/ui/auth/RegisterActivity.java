/*
 * Runs a registration form with phone, password and birthday inputs, an agreement checkbox, a
 * third-party login row and links to the login screen and policy pages. onCreate resolves eleven
 * child views in a fixed order and throws with the first missing id. It then builds the binding,
 * creates a SessionStore and attaches six click listeners. Five are RegisterClickListener
 * instances carrying this activity and an index from 0 to 4. The third-party row gets an
 * ExampleClickListener that also receives the binding. The listeners can reach back through the
 * public binding, preferenceManager, setLoading, showErrorDialog and openWebPage.
 */
package com.zalvalix.android.ui.auth;

import com.zalvalix.android.R;
import kotlin.jvm.internal.Intrinsics;
import android.content.Intent;
import android.os.Bundle;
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

import app.ai.result.ExampleClickListener;

import app.auth.DialogButtonClickListener;
import app.auth.RegisterClickListener;

import app.session.SessionStore;

import androidx.viewbinding.ViewBindings;

/**
 * Uses ActivityLoginBinding with a different argument set from LoginActivity: one button instead of two,
 * and three inputs instead of two.
 */
public final class RegisterActivity extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Assigned in onCreate. Until then it is null, and setLoading throws an uninitialized-property
     * error.
     */
    public ActivityLoginBinding binding;
    /**
     * Set in onCreate after setContentView and before the listeners are attached. This class never
     * reads it itself.
     */
    public SessionStore preferenceManager;

    /**
     * Launches WebViewActivity with the url and title extras. Any exception from startActivity is
     * caught and shown as a short toast, so a failed launch does not
     * close this screen.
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
     * Disables the submit button and relabels it while busy, and toggles the progress bar between
     * View.VISIBLE and View.GONE. Only valid once onCreate has assigned binding.
     */
    public final void setLoading(boolean isLoading) {
        ActivityLoginBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        MaterialButton submitButton = binding.submitButton;
        // While isLoading is true the button is disabled, so it ignores taps until
        // setLoading(false) is called.
        submitButton.setEnabled(!isLoading);
        binding.progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        // The idle label is written back each time loading ends, replacing whatever text the
        // layout gave the button.
        submitButton.setText(isLoading ? "注册中..." : "注册");
    }

    /**
     * Builds and shows a new cancelable alert on every call, with a fixed title about a failed
     * third-party login. Its one positive button is handled by DialogButtonClickListener(1),
     * whereas LoginActivity uses index 0 with a generic title.
     */
    public final void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("微信登录失败");
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogButtonClickListener(1));
        builder.setCancelable(true);
        builder.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_register, null, false);
        // missingId is set to each id just before its lookup. For a layout missing et_password,
        // btn_register, btn_wechat_login, cb_agreement and et_birthday resolve first, and the
        // thrown message then names et_password.
        int missingId = R.id.btn_register;
        MaterialButton button = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btn_register);
        if (button != null) {
            missingId = R.id.btn_wechat_login;
            LinearLayout row = (LinearLayout) ViewBindings.findChildViewById(view, R.id.btn_wechat_login);
            if (row != null) {
                missingId = R.id.cb_agreement;
                CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(view, R.id.cb_agreement);
                if (checkBox != null) {
                    missingId = R.id.et_birthday;
                    TextInputEditText firstInput = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.et_birthday);
                    if (firstInput != null) {
                        missingId = R.id.et_password;
                        TextInputEditText secondInput = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.et_password);
                        if (secondInput != null) {
                            missingId = R.id.et_phone;
                            TextInputEditText thirdInput = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.et_phone);
                            if (thirdInput != null) {
                                missingId = R.id.iv_back;
                                FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(view, R.id.iv_back);
                                if (container != null) {
                                    missingId = R.id.progress_bar;
                                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progress_bar);
                                    if (progressBar != null) {
                                        missingId = R.id.tv_go_login;
                                        TextView firstText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_go_login);
                                        if (firstText != null) {
                                            missingId = R.id.tv_privacy_policy;
                                            TextView secondText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_privacy_policy);
                                            if (secondText != null) {
                                                missingId = R.id.tv_user_agreement;
                                                TextView thirdText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_user_agreement);
                                                if (thirdText != null) {
                                                    // The layout root must be a LinearLayout, or the
                                                    // cast throws. The argument order must match what
                                                    // ActivityLoginBinding expects in each slot.
                                                    LinearLayout root = (LinearLayout) view;
                                                    this.binding = new ActivityLoginBinding(root, button, row, checkBox, firstInput, secondInput, thirdInput,
                                                            container, progressBar, firstText, secondText, thirdText);
                                                    // setContentView receives the same root the binding
                                                    // wraps, so the binding's views are the ones on
                                                    // screen.
                                                    setContentView(root);
                                                    // Set before the listeners are attached, so no click
                                                    // handler can observe preferenceManager as null.
                                                    this.preferenceManager = new SessionStore(this);
                                                    ActivityLoginBinding binding = this.binding;
                                                    if (binding == null) {
                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                        // Unreachable because the call above always throws.
                                                        // It only satisfies the compiler's flow analysis.
                                                        throw null;
                                                    }
                                                    binding.backView.setOnClickListener(new RegisterClickListener(this, 0));
                                                    binding.loginLinkView.setOnClickListener(new RegisterClickListener(this, 1));
                                                    // The third-party row uses ExampleClickListener
                                                    // rather than RegisterClickListener. It receives the
                                                    // binding first and the activity last, an argument
                                                    // order that differs from LoginActionClickListener
                                                    // in LoginActivity.
                                                    binding.thirdPartyButton.setOnClickListener(new ExampleClickListener(binding, 1, this));
                                                    binding.submitButton.setOnClickListener(new RegisterClickListener(this, 2));
                                                    binding.userAgreementView.setOnClickListener(new RegisterClickListener(this, 3));
                                                    binding.protocolView.setOnClickListener(new RegisterClickListener(this, 4));
                                                    // This return is the only path that avoids the
                                                    // exception below.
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
}
