package com.zalvalix.android.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zalvalix.android.host.AppHost;
import com.zalvalix.android.ui.auth.ForgotPasswordActivity;
import com.zalvalix.android.ui.auth.LoginActivity;
import com.zalvalix.android.ui.auth.RecoveryPasswordActivity;
import com.zalvalix.android.ui.auth.RegisterActivity;
import com.zalvalix.android.ui.auth.ResetPasswordActivity;
import com.zalvalix.android.ui.auth.ResetPasswordStep2Activity;
import com.zalvalix.android.ui.auth.ResetPasswordStep3Activity;
import com.zalvalix.android.ui.common.WebViewActivity;
import com.zalvalix.android.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.auth.WechatLoginManager;
import app.text.split.ActivityResultHandler;

@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {

    private static int seq;

    private static String uniquePhone() {
        return "137" + String.format("%08d", ((System.nanoTime() / 1000) + seq++) % 100000000L);
    }

    private static String message(AppHost host) {
        if (host.dialogs().isEmpty()) return null;
        TextView v = host.dialogs().get(host.dialogs().size() - 1).findViewById(android.R.id.message);
        return v == null ? null : v.getText().toString();
    }

    private void register(AppHost host, String phone, String password, String birthday) {
        host.open(new Intent(host.app, RegisterActivity.class));
        host.type("et_phone", phone);
        host.type("et_password", password);
        host.type("et_birthday", birthday);
        ((CheckBox) host.find("cb_agreement")).setChecked(true);
        host.tap("btn_register");
        AppHost.idleReal(2000);
        host.settle();
    }

    @Test
    public void registerSendsBirthdayAndReturns() {
        AppHost host = new AppHost();
        host.open(new Intent(host.app, LoginActivity.class));
        String phone = uniquePhone();
        register(host, phone, "123456", "19900101");
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof LoginActivity);
        assertNotNull(AppHost.backend().userIdForPhone(phone));

        register(host, phone, "123456", "19900101");
        assertEquals("该手机号已被注册", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof RegisterActivity);
    }

    @Test
    public void forgotRecoveryThenResetByBirthdayReturnsToLogin() {
        AppHost host = new AppHost();
        host.open(new Intent(host.app, LoginActivity.class));
        String phone = uniquePhone();
        register(host, phone, "123456", "19900101");

        host.open(new Intent(host.app, ForgotPasswordActivity.class));
        host.type("et_phone", phone);
        host.tap("btn_next");
        AppHost.idleReal(2000);
        host.settle();
        assertTrue(host.top() instanceof RecoveryPasswordActivity);
        assertEquals("验证码已发送至 " + phone, ((TextView) host.find("tv_code_sent_hint")).getText().toString());
        host.type("et_recovery_code", AppHost.backend().lastSmsCode(phone));
        host.tap("btn_next");
        AppHost.idleReal(2000);
        host.settle();
        assertTrue(host.top() instanceof ResetPasswordActivity);
        assertEquals(phone, ((TextView) host.find("et_phone")).getText().toString());

        host.tap("btn_next");
        AppHost.idleReal(2000);
        host.settle();
        assertTrue(host.top() instanceof ResetPasswordStep2Activity);
        host.type("et_birthday", "19900102");
        host.tap("btn_next");
        AppHost.idleReal(2000);
        host.settle();
        assertEquals("生日验证失败，请检查输入", ShadowToast.getTextOfLatestToast());
        host.type("et_birthday", "19900101");
        host.tap("btn_next");
        AppHost.idleReal(2000);
        host.settle();
        assertTrue(host.top() instanceof ResetPasswordStep3Activity);
        host.type("et_new_password", "654321");
        host.tap("btn_reset_password");
        AppHost.idleReal(2000);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        host.waitMs(1600);
        assertTrue(host.top() instanceof LoginActivity);
        for (int i = 0; i < host.stack.size(); i++) {
            Activity a = host.stack.get(i).get();
            assertTrue(a.getClass().getName(), !(a instanceof ResetPasswordActivity) && !(a instanceof ResetPasswordStep2Activity));
        }
    }

    @Test
    public void legalPagesOpenInWebView() {
        AppHost host = new AppHost();
        host.open(new Intent(host.app, LoginActivity.class));
        host.tap("tv_user_agreement");
        assertTrue(host.top() instanceof WebViewActivity);
        assertEquals(AppHost.backend().baseUrl() + "/UserAgreement.html",
                shadowOf(((WebViewActivity) host.top()).binding.webView).getLastLoadedUrl());
        host.back();
        host.tap("tv_privacy_policy");
        assertEquals(AppHost.backend().baseUrl() + "/PrivacyPolicy.html",
                shadowOf(((WebViewActivity) host.top()).binding.webView).getLastLoadedUrl());
    }

    @Test
    public void revokeConsentFromLogin() {
        AppHost host = new AppHost();
        host.app.getSharedPreferences("privacy_settings", Context.MODE_PRIVATE).edit().putBoolean("privacy_consent", true).commit();
        host.open(new Intent(host.app, LoginActivity.class));
        host.tap("tv_revoke_privacy");
        assertEquals("撤回后，应用将停止后续友盟统计并退出。下次启动时您可以重新选择是否同意。撤回不会影响此前基于授权完成的数据处理。", message(host));
        host.tap("撤回并退出");
        assertEquals("隐私授权已撤回", ShadowToast.getTextOfLatestToast());
        SharedPreferences privacy = host.app.getSharedPreferences("privacy_settings", Context.MODE_PRIVATE);
        assertTrue(!privacy.getBoolean("privacy_consent", true));
        assertTrue(host.stack.isEmpty() || host.top().isFinishing());
    }

    @Test
    public void wechatLoginWithoutWechatAndWithAnswer() {
        AppHost host = new AppHost();
        LoginActivity login = (LoginActivity) host.open(new Intent(host.app, LoginActivity.class));
        host.tap("微信登录");
        assertEquals("请先同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        ((CheckBox) host.find("cb_agreement")).setChecked(true);
        host.tap("微信登录");
        assertEquals("未检测到微信客户端，请先安装微信", message(host));
        host.dialogs().get(0).dismiss();

        // WeChat's answer as WXEntryActivity receives it
        WechatLoginManager.callback = new ActivityResultHandler(2, login);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wx-code-" + System.nanoTime();
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        assertNull(WechatLoginManager.callback);
        AppHost.idleReal(2500);
        SharedPreferences prefs = host.app.getSharedPreferences("zalvalix_prefs", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("is_logged_in", false));
        assertTrue(prefs.getString("user_info", "").contains("\"channel\":\"wechat\""));
        Intent next = shadowOf(host.app).getNextStartedActivity();
        assertEquals("com.zalvalix.android.ui.main.MainActivity", next.getComponent().getClassName());

        WechatLoginManager.callback = new ActivityResultHandler(2, login);
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = -4;
        entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        entry.onResp(denied);
        AppHost.idleReal(300);
        assertEquals("您已拒绝授权，无法使用微信登录", message(host));
    }
}
