package com.zalvalix.android.ui.auth;

import runtime.KotlinIntrinsics;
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

import databinding.LoginBinding;


import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.zalvalix.android.ui.common.WebViewActivity;

import app.auth.DialogButtonClickListener;
import app.auth.LoginActionClickListener;
import app.auth.LoginActivityClickListener;

import app.session.SessionStore;

import views.ViewFinder;

/**
 * countDownTimer may stay null; onDestroy cancels it only when one was set.
 */
public final class LoginActivity extends AppCompatActivity {
    public static final int FLAGS;
    public LoginBinding binding;
    public SessionStore helper;
    /** The same store as helper, under the name the login coroutines use. */
    public SessionStore preferenceManager;
    public CountDownTimer countDownTimer;

    static {
        FLAGS = 0;
    }

    /**
     * Opens url in WebViewActivity, with the title as a second extra. Any exception from
     * startActivity is caught and shown as a short toast (0 is Toast.LENGTH_SHORT), so a failed
     * launch leaves this screen open instead of crashing it.
     */
    public final void openWebPage(String url, String title) {
        try {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("extra_url", url);
            intent.putExtra("extra_title", title);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "无法打开页面", 0).show();
        }
    }

    /**
     * Disables the submit button while busy and restores it afterwards; the progress bar toggles
     * between View.VISIBLE (0) and View.GONE (8). Calling this before onCreate has assigned
     * binding throws.
     */
    public final void setLoading(boolean isLoading) {
        LoginBinding binding = this.binding;
        if (binding == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        MaterialButton submitButton = binding.submitButton;
        submitButton.setEnabled(!isLoading);
        binding.progressBar.setVisibility(isLoading ? 0 : 8);
        submitButton.setText(isLoading ? "登录中..." : "登录 / 注册");
    }

    /**
     * Builds a dialog with a fixed title and one positive button. The caller only supplies the
     * body text. Because it is cancelable, the dialog can also be dismissed without pressing the
     * button.
     */
    public final void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogButtonClickListener(0));
        builder.setCancelable(true);
        builder.show();
    }

    public final void showError(String message) {
        showErrorDialog(message);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(2131427362, null, false);
        // missingId tracks the view about to be looked up, so the exception below names the first
        // one missing. Each reassignment must stay immediately before its lookup.
        int missingId = 2131230848;
        MaterialButton firstButton = (MaterialButton) ViewFinder.findChildViewById(2131230848, view);
        if (firstButton != null) {
            missingId = 2131230865;
            MaterialButton secondButton = (MaterialButton) ViewFinder.findChildViewById(2131230865, view);
            if (secondButton != null) {
                missingId = 2131230869;
                LinearLayout row = (LinearLayout) ViewFinder.findChildViewById(2131230869, view);
                if (row != null) {
                    missingId = 2131230888;
                    CheckBox checkBox = (CheckBox) ViewFinder.findChildViewById(2131230888, view);
                    if (checkBox != null) {
                        missingId = 2131230997;
                        TextInputEditText firstInput = (TextInputEditText) ViewFinder.findChildViewById(2131230997, view);
                        if (firstInput != null) {
                            missingId = 2131231001;
                            TextInputEditText secondInput = (TextInputEditText) ViewFinder.findChildViewById(2131231001, view);
                            if (secondInput != null) {
                                missingId = 2131231057;
                                FrameLayout container = (FrameLayout) ViewFinder.findChildViewById(2131231057, view);
                                if (container != null) {
                                    missingId = 2131231226;
                                    ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(2131231226, view);
                                    if (progressBar != null) {
                                        missingId = 2131231442;
                                        TextView firstText = (TextView) ViewFinder.findChildViewById(2131231442, view);
                                        if (firstText != null) {
                                            missingId = 2131231443;
                                            TextView secondText = (TextView) ViewFinder.findChildViewById(2131231443, view);
                                            if (secondText != null) {
                                                missingId = 2131231464;
                                                TextView thirdText = (TextView) ViewFinder.findChildViewById(2131231464, view);
                                                if (thirdText != null) {
                                                    // Every lookup succeeded at this point. The layout
                                                    // root must be a LinearLayout, or the cast throws.
                                                    LinearLayout root = (LinearLayout) view;
                                                    this.binding = new LoginBinding(root, firstButton, secondButton, row, checkBox, firstInput, secondInput,
                                                            container, progressBar, firstText, secondText, thirdText);
                                                    setContentView(root);
                                                    // Created before any click listener is attached, so
                                                    // helper is already set when a handler can first
                                                    // run.
                                                    this.helper = new SessionStore(this);
                                                    this.preferenceManager = this.helper;
                                                    LoginBinding binding = this.binding;
                                                    if (binding == null) {
                                                        KotlinIntrinsics.throwUninitializedPropertyAccessException("binding");
                                                        throw null;
                                                    }
                                                    binding.agreementView.setOnClickListener(new LoginActivityClickListener(this, 0));
                                                    ((MaterialButton) binding.loginButton).setOnClickListener(new LoginActionClickListener(binding, this, 0));
                                                    binding.submitButton.setOnClickListener(new LoginActivityClickListener(this, 1));
                                                    binding.privacyView.setOnClickListener(new LoginActivityClickListener(this, 2));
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
        // Only reached when a lookup returned null; the message carries the resource name of
        // missingId.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Read into a local before the null check. Null means no timer is running. Cancelling
        // stops further ticks from reaching an activity that is already destroyed.
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
