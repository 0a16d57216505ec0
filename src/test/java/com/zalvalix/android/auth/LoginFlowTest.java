/*
 * Tests the login screen's two ways in: a phone number with an SMS code, and WeChat driven by
 * WechatHost's scripted answers. Each test starts its own AppHost and first checks the local
 * refusals (field errors, the agreement toast) that stop a login before any request. It then waits
 * with Accounts.until for the server's answer, which shows as a toast, a dialog or a new top
 * activity. Successful logins are checked through the saved zalvalix_prefs entries, the backend's
 * log and the activity stack.
 */
package com.zalvalix.android.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.Button;
import android.widget.CheckBox;

import com.zalvalix.android.host.AppHost;
import com.zalvalix.android.host.WechatHost;
import com.zalvalix.android.ui.auth.LoginActivity;
import com.zalvalix.android.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.auth.WechatLoginManager;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    @Test
    public void sendCodeCountsDownAndComesBack() {
        AppHost host = new AppHost();
        host.open(new Intent(host.app, LoginActivity.class));
        host.type("et_phone", Accounts.phone());
        // The send-code button is tapped by its label here; the same view is then fetched by id so
        // its countdown text can be read.
        host.tap("获取验证码");
        Button button = (Button) host.find("btn_send_code");
        // The button text ends in "s" only while the countdown runs, so waiting for it shows the
        // server accepted the request.
        Accounts.until(host, () -> button.getText().toString().endsWith("s"));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertFalse(button.isEnabled());
        // Sixty seconds of simulated time runs the countdown out; the button must get its label
        // back and be enabled again.
        host.waitMs(60000);
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void sendCodeRefusedByPatternOrServer() {
        AppHost host = new AppHost();
        host.open(new Intent(host.app, LoginActivity.class));
        // This number is refused by the local pattern check with a field error, before any request
        // is made.
        host.type("et_phone", "12345678901");
        host.tap("获取验证码");
        Accounts.assertError(host, "et_phone", "请输入有效的手机号");

        String phone = Accounts.phone();
        host.type("et_phone", phone);
        host.tap("获取验证码");
        Accounts.until(host, () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // A second LoginActivity is opened so the first screen's countdown cannot block the tap.
        // The server then refuses a second code for the same phone as too frequent, and the button
        // must stay enabled after that refusal.
        host.open(new Intent(host.app, LoginActivity.class));
        host.type("et_phone", phone);
        host.tap("获取验证码");
        Accounts.until(host, () -> "验证码发送过于频繁，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.find("btn_send_code").isEnabled());
    }

    @Test
    public void phoneLoginSavesSessionUpdatesChannelAndClearsTask() {
        AppHost host = new AppHost();
        String phone = Accounts.phone();
        // Accounts.login goes through send-code, the backend's SMS code, the agreement and the
        // login button, and returns once MainActivity is on top.
        Accounts.login(host, phone);
        SharedPreferences prefs = Accounts.prefs(host);
        assertTrue(prefs.getBoolean("is_logged_in", false));
        assertNotNull(prefs.getString("access_token", null));
        assertTrue(prefs.getString("user_info", "").contains(phone));
        // The exact substring only matches if brand, model and Android release were saved side by
        // side, in this order and with these keys.
        assertTrue(prefs.getString("user_info", "").contains("\"deviceBrand\":\"" + Build.BRAND + "\",\"deviceModel\":\"" + Build.MODEL + "\",\"deviceAndroidVersion\":\"" + Build.VERSION.RELEASE + "\""));
        int id = AppHost.backend().userIdForPhone(phone);
        // The channel update is a separate PROFILE request sent after login, so the backend log is
        // polled for it rather than checked once.
        Accounts.until(host, () -> AppHost.backend().log().contains("PROFILE " + id + " {\"channel\":\"mobile\"}"));
        // Exactly one activity left shows that the login cleared the task beneath MainActivity.
        assertEquals(1, host.stack.size());
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void phoneLoginRefusalsShowTheCodesMessages() {
        AppHost host = new AppHost();
        host.open(new Intent(host.app, LoginActivity.class));
        // With an empty form, the phone check comes first and stops the login with a field error.
        host.tap("btn_login");
        Accounts.assertError(host, "et_phone", "请输入手机号");

        host.type("et_phone", Accounts.phone());
        // 123456 was never issued as a code. Before the box is ticked, the agreement toast wins;
        // after it is ticked, the server refuses the code.
        host.type("et_verification_code", "123456");
        host.tap("btn_login");
        assertEquals("请先同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());

        ((CheckBox) host.find("cb_agreement")).setChecked(true);
        host.tap("btn_login");
        // The server's refusal comes as a dialog, and the user stays on the login screen.
        Accounts.until(host, () -> Accounts.messages(host).contains("验证码错误或已过期"));
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void wechatLoginThroughWechatsAnswer() {
        AppHost host = new AppHost();
        WechatLoginManager.api = null;
        host.open(new Intent(host.app, LoginActivity.class));
        ((CheckBox) host.find("cb_agreement")).setChecked(true);
        // With api nulled and no client installed, the tap shows the not-installed dialog, and 确定
        // dismisses it.
        host.tap("微信登录");
        assertTrue(Accounts.messages(host).contains("未检测到微信客户端，请先安装微信"));
        host.tap("确定");

        // Once the client is installed, the same tap starts a real authorisation that the "ok"
        // answer completes.
        WechatHost.install(host);
        host.tap("微信登录");
        WechatHost.answer(host, "ok");
        Accounts.until(host, () -> host.top() instanceof MainActivity);
        assertTrue(Accounts.prefs(host).getBoolean("is_logged_in", false));
        assertTrue(Accounts.prefs(host).getString("user_info", "").contains("\"channel\":\"wechat\""));
        assertTrue(Accounts.prefs(host).getString("user_info", "").contains("\"deviceBrand\":\"" + Build.BRAND + "\",\"deviceModel\":\"" + Build.MODEL + "\",\"deviceAndroidVersion\":\"" + Build.VERSION.RELEASE + "\""));
        // A single activity on the stack shows the WeChat login also clears the task.
        assertEquals(1, host.stack.size());
    }

    @Test
    public void wechatRefusalsShowTheCodesMessages() {
        AppHost host = new AppHost();
        WechatLoginManager.api = null;
        WechatHost.install(host);
        host.open(new Intent(host.app, LoginActivity.class));
        host.tap("微信登录");
        // Without the agreement the tap is refused locally with a toast, before WeChat is asked.
        assertEquals("请先同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        ((CheckBox) host.find("cb_agreement")).setChecked(true);

        host.tap("微信登录");
        // Each scripted answer has its own outcome: cancel gives a toast, while denied and fail
        // give dialogs. The denied dialog is dismissed before the next try.
        WechatHost.answer(host, "cancel");
        assertEquals("已取消微信登录", ShadowToast.getTextOfLatestToast());
        host.tap("微信登录");
        WechatHost.answer(host, "denied");
        assertTrue(Accounts.messages(host).contains("您已拒绝授权，无法使用微信登录"));
        host.tap("确定");
        host.tap("微信登录");
        WechatHost.answer(host, "fail");
        assertTrue(Accounts.messages(host).contains("授权失败"));
        assertTrue(host.top() instanceof LoginActivity);
        // None of the three refusals may mark the user as logged in.
        assertFalse(Accounts.prefs(host).getBoolean("is_logged_in", false));
    }
}
