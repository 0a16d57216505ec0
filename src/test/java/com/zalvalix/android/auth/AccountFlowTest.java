/*
 * Drives the account screens end to end under Robolectric. Each test builds its own AppHost, opens
 * activities by intent, and types into or taps views by id or label. It then calls Accounts.until
 * to pump the looper until a network answer changes the top activity or the latest toast. Some
 * accounts are created straight on the backend with Accounts.register, to set up duplicate-phone
 * and password-reset cases. Afterwards the backend is queried (userIdForPhone, lastSmsCode, login)
 * to check what the app sent.
 */
package com.zalvalix.android.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.zalvalix.android.host.AppHost;
import com.zalvalix.android.host.WechatHost;
import com.zalvalix.android.ui.auth.ForgotPasswordActivity;
import com.zalvalix.android.ui.auth.LoginActivity;
import com.zalvalix.android.ui.auth.RecoveryPasswordActivity;
import com.zalvalix.android.ui.auth.RegisterActivity;
import com.zalvalix.android.ui.auth.ResetPasswordActivity;
import com.zalvalix.android.ui.auth.ResetPasswordStep2Activity;
import com.zalvalix.android.ui.auth.ResetPasswordStep3Activity;
import com.zalvalix.android.ui.common.WebViewActivity;
import com.zalvalix.android.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.auth.WechatLoginManager;

@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {

    /**
     * Opens a fresh RegisterActivity on top of the host stack and fills its three fields, with the
     * password fixed at 123456. The agreement box and the tap are left to the caller, so tests can
     * check the refusals in between.
     */
    private static void fillRegister(AppHost host, String phone, String birthday) {
        host.open(new Intent(host.app, RegisterActivity.class));
        host.type("et_phone", phone);
        host.type("et_password", "123456");
        host.type("et_birthday", birthday);
    }

    @Test
    public void registerReturnsToLogin() {
        AppHost host = new AppHost();
        // LoginActivity is opened first so that registration has a screen to return to; the test
        // later waits for it to be on top again.
        host.open(new Intent(host.app, LoginActivity.class));
        // Accounts.phone mixes the clock with a counter, so successive calls differ and this
        // registration should not meet the duplicate-phone refusal.
        String phone = Accounts.phone();
        fillRegister(host, phone, "19900101");
        ((CheckBox) host.find("cb_agreement")).setChecked(true);
        host.tap("btn_register");
        // Registration answers on another thread, so the looper is pumped until the register
        // screen has closed back to LoginActivity; only then are the toast and the backend record
        // checked.
        Accounts.until(host, () -> host.top() instanceof LoginActivity);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // A non-null id proves the register request reached the backend and stored this phone.
        assertNotNull(AppHost.backend().userIdForPhone(phone));
    }

    @Test
    public void registerRefusalsShowTheCodesMessages() {
        AppHost host = new AppHost();
        String phone = Accounts.phone();
        // The phone is registered directly on the backend so that the final attempt meets the
        // server's duplicate refusal, after the two local refusals.
        Accounts.register(phone, "123456", "19900101");
        // "1990011" has seven digits, so a field error appears before any request, even though the
        // agreement box is still unticked; the birthday check therefore comes before the agreement
        // check.
        fillRegister(host, phone, "1990011");
        host.tap("btn_register");
        Accounts.assertError(host, "et_birthday", "生日格式错误，请输入8位数字");
        host.type("et_birthday", "19900101");
        host.tap("btn_register");
        // With a valid birthday but the box unticked, the refusal is a toast rather than a field
        // error.
        assertEquals("请先同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        ((CheckBox) host.find("cb_agreement")).setChecked(true);
        host.tap("btn_register");
        // The duplicate-phone message only arrives after the server answers, so the test polls for
        // it; the screen must stay on RegisterActivity.
        Accounts.until(host, () -> "该手机号已被注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.top() instanceof RegisterActivity);
    }

    @Test
    public void wechatRegisterOpensMain() {
        AppHost host = new AppHost();
        // The static WechatLoginManager.api is nulled before WechatHost.install, so the login
        // starts without an api object held from an earlier test.
        WechatLoginManager.api = null;
        WechatHost.install(host);
        host.open(new Intent(host.app, RegisterActivity.class));
        ((CheckBox) host.find("cb_agreement")).setChecked(true);
        host.tap("btn_wechat_login");
        // "ok" is the answer that completes the login; LoginFlowTest covers the cancel, denied and
        // fail answers.
        WechatHost.answer(host, "ok");
        Accounts.until(host, () -> host.top() instanceof MainActivity);
        // The saved user_info JSON records how the user came in, and here it must say wechat.
        assertTrue(Accounts.prefs(host).getString("user_info", "").contains("\"channel\":\"wechat\""));
    }

    @Test
    public void forgotPasswordLeadsToReset() {
        AppHost host = new AppHost();
        String phone = Accounts.phone();
        Accounts.register(phone, "123456", "19900101");
        // The account must exist before this screen can send a recovery code.
        host.open(new Intent(host.app, ForgotPasswordActivity.class));
        host.type("et_phone", phone);
        host.tap("btn_next");
        Accounts.until(host, () -> host.top() instanceof RecoveryPasswordActivity);
        // The hint line shows the phone the code was sent to.
        assertEquals("验证码已发送至 " + phone, Accounts.text(host, "tv_code_sent_hint"));
        // The code is read back from the backend's last SMS for this phone, so the test never has
        // to guess it.
        host.type("et_recovery_code", AppHost.backend().lastSmsCode(phone));
        host.tap("btn_next");
        Accounts.until(host, () -> host.top() instanceof ResetPasswordActivity);
        // The reset screen receives the phone from the recovery step and shows it prefilled.
        assertEquals(phone, Accounts.text(host, "et_phone"));
    }

    @Test
    public void resetPasswordStepsReturnToLoginWithTheNewPassword() {
        AppHost host = new AppHost();
        String phone = Accounts.phone();
        Accounts.register(phone, "123456", "19900101");
        host.open(new Intent(host.app, LoginActivity.class));
        // LoginActivity sits beneath the reset screens, so the end state can be checked: the whole
        // chain must close down to exactly that one activity.
        host.open(new Intent(host.app, ResetPasswordActivity.class));
        host.type("et_phone", phone);
        host.tap("btn_next");
        Accounts.until(host, () -> host.top() instanceof ResetPasswordStep2Activity);
        // This must match the birthday registered above for step 2 to pass.
        host.type("et_birthday", "19900101");
        host.tap("btn_next");
        Accounts.until(host, () -> host.top() instanceof ResetPasswordStep3Activity);
        host.type("et_new_password", "654321");
        host.tap("btn_reset_password");
        Accounts.until(host, () -> "密码重置成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stack is checked only after 1600 ms of simulated time, so a return scheduled after
        // the success toast has time to run.
        host.waitMs(1600);
        assertEquals(1, host.stack.size());
        assertTrue(host.top() instanceof LoginActivity);
        // passwordWorks logs in directly and looks for a token in the reply: the new password must
        // work and the old one must not.
        assertTrue(Accounts.passwordWorks(phone, "654321"));
        assertFalse(Accounts.passwordWorks(phone, "123456"));
    }

    @Test
    public void resetRefusalsShowTheServersMessages() {
        AppHost host = new AppHost();
        String phone = Accounts.phone();
        host.open(new Intent(host.app, ResetPasswordActivity.class));
        host.type("et_phone", phone);
        host.tap("btn_next");
        // The phone is not registered yet, so the server refuses it with a toast and the screen
        // stays where it is.
        Accounts.until(host, () -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));

        Accounts.register(phone, "123456", "19900101");
        // After registering, the same screen's button is tapped again without reopening it, so the
        // first step can be retried.
        host.tap("btn_next");
        Accounts.until(host, () -> host.top() instanceof ResetPasswordStep2Activity);
        // This date is one day off the registered birthday, so the server rejects step 2.
        host.type("et_birthday", "19900102");
        host.tap("btn_next");
        Accounts.until(host, () -> "生日验证失败，请检查输入".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.top() instanceof ResetPasswordStep2Activity);
    }

    @Test
    public void legalPagesOpenInWebViewFromTheBackend() {
        AppHost host = new AppHost();
        host.open(new Intent(host.app, LoginActivity.class));
        // Each legal link opens a WebViewActivity. The URL it loaded is read from the WebView
        // shadow and must sit under the backend's base URL.
        host.tap("tv_user_agreement");
        assertEquals(AppHost.backend().baseUrl() + "/UserAgreement.html",
                shadowOf(((WebViewActivity) host.top()).binding.webView).getLastLoadedUrl());
        // back() returns to the login screen so the second link can be tapped.
        host.back();
        host.tap("tv_privacy_policy");
        assertEquals(AppHost.backend().baseUrl() + "/PrivacyPolicy.html",
                shadowOf(((WebViewActivity) host.top()).binding.webView).getLastLoadedUrl());
    }

    @Test
    public void withdrawConsentFromLoginClosesTheApp() {
        AppHost host = new AppHost();
        // Consent is stored as granted beforehand, so the revoke link has something to withdraw.
        host.app.getSharedPreferences("privacy_settings", Context.MODE_PRIVATE).edit().putBoolean("privacy_consent", true).commit();
        host.open(new Intent(host.app, LoginActivity.class));
        host.tap("tv_revoke_privacy");
        assertEquals("撤回后，应用将停止后续友盟统计并退出。下次启动时您可以重新选择是否同意。撤回不会影响此前基于授权完成的数据处理。", Accounts.message(host));
        // The dialog's confirm button is tapped by its label.
        host.tap("撤回并退出");
        assertEquals("隐私授权已撤回", ShadowToast.getTextOfLatestToast());
        // The default of true means this passes only if false was written, not if the key was
        // merely removed.
        assertFalse(host.app.getSharedPreferences("privacy_settings", Context.MODE_PRIVATE).getBoolean("privacy_consent", true));
        // An empty stack shows that every activity was finished when consent was withdrawn.
        assertTrue(host.stack.isEmpty());
    }
}
