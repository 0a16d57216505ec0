package com.zalvalix.android.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * View binding of the login screen (activity_login) and of the register screen (activity_register),
 * one constructor each. loginLinkView opens the privacy policy on the login screen and the login
 * screen on the register screen; protocolView withdraws consent on the login screen and opens the
 * privacy policy on the register screen.
 */
public final class ActivityLoginBinding implements ViewBinding {
    public final LinearLayout root;
    /** 登录 / 注册 (login) or 注册 (register). */
    public final MaterialButton submitButton;
    /** The "获取验证码" button of the login screen; null on the register screen. */
    public final MaterialButton sendCodeButton;
    public final LinearLayout thirdPartyButton;
    public final CheckBox agreementCheckBox;
    public final TextInputEditText phoneInput;
    public final TextInputEditText codeInput;
    public final TextInputEditText passwordInput;
    public final TextInputEditText birthdayInput;
    public final FrameLayout backView;
    public final ProgressBar progressBar;
    public final TextView userAgreementView;
    public final TextView loginLinkView;
    public final TextView protocolView;

    /** Login screen: views in id order (btn_login .. tv_user_agreement). */
    public ActivityLoginBinding(LinearLayout root, MaterialButton loginSubmit, MaterialButton sendCode, LinearLayout wechat,
            CheckBox agreement, TextInputEditText phone, TextInputEditText code, FrameLayout back,
            ProgressBar progressBar, TextView privacyPolicy, TextView revokePrivacy, TextView userAgreement) {
        this.root = root;
        this.submitButton = loginSubmit;
        this.sendCodeButton = sendCode;
        this.thirdPartyButton = wechat;
        this.agreementCheckBox = agreement;
        this.phoneInput = phone;
        this.codeInput = code;
        this.passwordInput = null;
        this.birthdayInput = null;
        this.backView = back;
        this.progressBar = progressBar;
        this.userAgreementView = userAgreement;
        this.loginLinkView = privacyPolicy;
        this.protocolView = revokePrivacy;
    }

    /** Register screen: views in id order (btn_register .. tv_user_agreement). */
    public ActivityLoginBinding(LinearLayout root, MaterialButton register, LinearLayout wechat, CheckBox agreement,
            TextInputEditText birthday, TextInputEditText password, TextInputEditText phone, FrameLayout back,
            ProgressBar progressBar, TextView goLogin, TextView privacyPolicy, TextView userAgreement) {
        this.root = root;
        this.submitButton = register;
        this.sendCodeButton = null;
        this.thirdPartyButton = wechat;
        this.agreementCheckBox = agreement;
        this.phoneInput = phone;
        this.codeInput = null;
        this.passwordInput = password;
        this.birthdayInput = birthday;
        this.backView = back;
        this.progressBar = progressBar;
        this.userAgreementView = userAgreement;
        this.loginLinkView = goLogin;
        this.protocolView = privacyPolicy;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
