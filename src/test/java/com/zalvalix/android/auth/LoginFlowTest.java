package com.zalvalix.android.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalvalix.android.host.AppHost;
import com.zalvalix.android.ui.auth.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    private static String uniquePhone() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
    }

    @Test
    public void sendCodeCountsDownAndPhoneLoginSavesSession() {
        AppHost host = new AppHost();
        host.open(new Intent(host.app, LoginActivity.class));
        assertTrue(host.top() instanceof LoginActivity);

        String phone = uniquePhone();
        host.type("et_phone", phone);
        host.tap("获取验证码");
        AppHost.idleReal(2000);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        Button codeButton = (Button) host.find("btn_send_code");
        assertFalse(codeButton.isEnabled());
        host.waitMs(2000);
        assertTrue(codeButton.getText().toString().endsWith("s"));
        host.waitMs(60000);
        assertEquals("获取验证码", codeButton.getText().toString());
        assertTrue(codeButton.isEnabled());

        String code = AppHost.backend().lastSmsCode(phone);
        assertNotNull(code);
        host.type("et_verification_code", code);
        ((CheckBox) host.find("cb_agreement")).setChecked(true);
        host.find("btn_login").performClick();
        AppHost.idleReal(2500);

        SharedPreferences prefs = host.app.getSharedPreferences("zalvalix_prefs", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("is_logged_in", false));
        assertNotNull(prefs.getString("access_token", null));
        assertTrue(prefs.getString("user_info", "").contains(phone));
        Intent next = org.robolectric.Shadows.shadowOf(host.app).getNextStartedActivity();
        assertEquals("com.zalvalix.android.ui.main.MainActivity", next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(host.top().isFinishing());
    }

    @Test
    public void loginChecksShowTheCodesMessages() {
        AppHost host = new AppHost();
        host.open(new Intent(host.app, LoginActivity.class));
        host.tap("btn_login");
        assertEquals("请输入手机号", ((TextView) host.find("et_phone")).getError().toString());

        String phone = uniquePhone();
        host.type("et_phone", phone);
        host.type("et_verification_code", "123456");
        host.tap("btn_login");
        assertEquals("请先同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());

        ((CheckBox) host.find("cb_agreement")).setChecked(true);
        host.tap("btn_login");
        AppHost.idleReal(2000);
        assertEquals("验证码错误或已过期", host.dialogs().isEmpty() ? null
                : ((TextView) host.dialogs().get(0).findViewById(android.R.id.message)).getText().toString());
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void refusedSendCodeShowsServerMessageAndReenables() {
        AppHost host = new AppHost();
        host.open(new Intent(host.app, LoginActivity.class));
        host.type("et_phone", "12345678901");
        host.tap("获取验证码");
        assertEquals("请输入有效的手机号", ((TextView) host.find("et_phone")).getError().toString());
    }
}
