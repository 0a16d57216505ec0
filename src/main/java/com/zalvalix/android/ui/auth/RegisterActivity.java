package com.zalvalix.android.ui.auth;

import runtime.KotlinIntrinsics;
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

import databinding.LoginBinding;


import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.zalvalix.android.ui.common.WebViewActivity;

import app.ai.result.ExampleClickListener;

import app.auth.DialogButtonClickListener;
import app.auth.RegisterClickListener;

import app.session.SessionStore;

import views.ViewFinder;

/**
 * Uses LoginBinding with a different argument set from LoginActivity: one button instead of two,
 * and three inputs instead of two.
 */
public final class RegisterActivity extends AppCompatActivity {
    public static final int FLAGS;
    public static final int DEFAULT_INDEX = 0;
    public LoginBinding binding;
    public SessionStore helper;
    /** The same store as helper, under the name the login coroutines use. */
    public SessionStore preferenceManager;

    static {
        FLAGS = 0;
    }

    /**
     * Launches WebViewActivity with the url and title extras. Any exception from startActivity is
     * caught and shown as a short toast (0 is Toast.LENGTH_SHORT), so a failed launch does not
     * close this screen.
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
     * Disables the submit button and relabels it while busy, and toggles the progress bar between
     * View.VISIBLE (0) and View.GONE (8). Only valid once onCreate has assigned binding.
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
        submitButton.setText(isLoading ? "注册中..." : "注册");
    }

    /**
     * The title is fixed here, and the caller passes only the message. The dialog is cancelable,
     * so it can be dismissed without pressing its single button.
     */
    public final void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("微信登录失败");
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogButtonClickListener(1));
        builder.setCancelable(true);
        builder.show();
    }

    public final void showError(String message) {
        showErrorDialog(message);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(2131427367, null, false);
        // missingId always holds the ID of the view looked up next, so the exception names the
        // first missing one. Each assignment must stay right before its lookup.
        int missingId = 2131230861;
        MaterialButton button = (MaterialButton) ViewFinder.findChildViewById(2131230861, view);
        if (button != null) {
            missingId = 2131230869;
            LinearLayout row = (LinearLayout) ViewFinder.findChildViewById(2131230869, view);
            if (row != null) {
                missingId = 2131230888;
                CheckBox checkBox = (CheckBox) ViewFinder.findChildViewById(2131230888, view);
                if (checkBox != null) {
                    missingId = 2131230990;
                    TextInputEditText firstInput = (TextInputEditText) ViewFinder.findChildViewById(2131230990, view);
                    if (firstInput != null) {
                        missingId = 2131230996;
                        TextInputEditText secondInput = (TextInputEditText) ViewFinder.findChildViewById(2131230996, view);
                        if (secondInput != null) {
                            missingId = 2131230997;
                            TextInputEditText thirdInput = (TextInputEditText) ViewFinder.findChildViewById(2131230997, view);
                            if (thirdInput != null) {
                                missingId = 2131231057;
                                FrameLayout container = (FrameLayout) ViewFinder.findChildViewById(2131231057, view);
                                if (container != null) {
                                    missingId = 2131231226;
                                    ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(2131231226, view);
                                    if (progressBar != null) {
                                        missingId = 2131231426;
                                        TextView firstText = (TextView) ViewFinder.findChildViewById(2131231426, view);
                                        if (firstText != null) {
                                            missingId = 2131231442;
                                            TextView secondText = (TextView) ViewFinder.findChildViewById(2131231442, view);
                                            if (secondText != null) {
                                                missingId = 2131231464;
                                                TextView thirdText = (TextView) ViewFinder.findChildViewById(2131231464, view);
                                                if (thirdText != null) {
                                                    // The layout root must be a LinearLayout, or the
                                                    // cast throws. The argument order must match what
                                                    // LoginBinding expects in each slot.
                                                    LinearLayout root = (LinearLayout) view;
                                                    this.binding = new LoginBinding(root, button, row, checkBox, firstInput, secondInput, thirdInput,
                                                            container, progressBar, firstText, secondText, thirdText);
                                                    setContentView(root);
                                                    // Set before the listeners are attached, so no click
                                                    // handler can observe helper as null.
                                                    this.helper = new SessionStore(this);
                                                    this.preferenceManager = this.helper;
                                                    LoginBinding binding = this.binding;
                                                    if (binding == null) {
                                                        KotlinIntrinsics.throwUninitializedPropertyAccessException("binding");
                                                        throw null;
                                                    }
                                                    binding.agreementView.setOnClickListener(new RegisterClickListener(this, 0));
                                                    binding.loginLinkView.setOnClickListener(new RegisterClickListener(this, 1));
                                                    binding.thirdPartyButton.setOnClickListener(new ExampleClickListener(binding, 1, this));
                                                    binding.submitButton.setOnClickListener(new RegisterClickListener(this, 2));
                                                    binding.privacyView.setOnClickListener(new RegisterClickListener(this, 3));
                                                    binding.protocolView.setOnClickListener(new RegisterClickListener(this, 4));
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
}
