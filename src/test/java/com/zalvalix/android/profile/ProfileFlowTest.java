/*
 * Walks the profile tab and the screens it opens against the AppHost backend: personal info,
 * settings, change password, contact service and VIP purchase. Each test builds its own AppHost.
 * Through loginToProfile it registers a fresh phone with password 123456, logs in through the UI
 * and switches to the profile tab. Results are read from view texts, the latest toast, the top of
 * the host's activity stack, and the backend's log and user lookup. Accounts.until wraps the steps
 * whose effect appears only after asynchronous work.
 */
package com.zalvalix.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.zalvalix.SettingsActivity;
import com.zalvalix.android.auth.Accounts;
import com.zalvalix.android.host.AppHost;
import com.zalvalix.android.host.WechatHost;
import com.zalvalix.android.ui.auth.LoginActivity;
import com.zalvalix.android.ui.auth.ResetPasswordActivity;
import com.zalvalix.android.ui.common.ContactServiceActivity;
import com.zalvalix.android.ui.common.WebViewActivity;
import com.zalvalix.android.ui.main.MainActivity;
import com.zalvalix.android.ui.pay.VipPurchaseActivity;
import com.zalvalix.android.ui.profile.PersonalInfoActivity;
import com.zalvalix.android.ui.settings.ChangePasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.TimeZone;

import app.pay.coroutine.AlipayPayResultKt;
import app.session.UserManager;
import app.session.SessionStore;
import app.pay.WechatPayManager;

@RunWith(RobolectricTestRunner.class)
public class ProfileFlowTest {

    /**
     * Returns the registered phone so callers can match it against displayed text or look it up on
     * the backend.
     */
    private static String loginToProfile(AppHost host) {
        String phone = Accounts.phone();
        Accounts.register(phone, "123456", "19900101");
        Accounts.login(host, phone);
        host.tap("我的");
        return phone;
    }

    @Test
    public void profileTabShowsTheUserAndOpensEachRow() {
        AppHost host = new AppHost();
        String phone = loginToProfile(host);
        assertEquals(phone, Accounts.text(host, "nickname_text"));
        assertEquals("普通用户", Accounts.text(host, "vip_text"));
        assertEquals("V1.0.0", Accounts.text(host, "version_text"));
        // rows and opens are parallel arrays: tapping rows[i] must open opens[i], with the row
        // name as the failure message. Back returns to the profile tab before the next row, and
        // both agreement rows open WebViewActivity.
        String[] rows = {"header_layout", "会员中心", "设置", "修改密码", "联系客服", "用户协议", "隐私政策"};
        Class<?>[] opens = {PersonalInfoActivity.class, VipPurchaseActivity.class, SettingsActivity.class,
                ChangePasswordActivity.class, ContactServiceActivity.class, WebViewActivity.class, WebViewActivity.class};
        for (int i = 0; i < rows.length; i++) {
            host.tap(rows[i]);
            assertEquals(rows[i], opens[i], host.top().getClass());
            host.back();
        }

        // The session is cleared while the profile tab stays on screen. A header tap must
        // therefore check the session at click time, show the please-login toast and go to login.
        new SessionStore(host.app).logout();
        host.tap("header_layout");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void personalInfoEditIsThereAfterReopeningThenLogout() {
        AppHost host = new AppHost();
        loginToProfile(host);
        host.tap("header_layout");
        // Waits until the login-channel row is filled, so the personal info data has arrived
        // before anything is edited.
        Accounts.until(host, () -> Accounts.text(host, "tv_channel_value").equals("手机号登录"));
        host.tap("row_gender");
        host.tap("男");
        Accounts.until(host, () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Leaving and reopening the screen reloads the gender, which shows the edit was saved and
        // not just displayed.
        host.back();
        host.tap("header_layout");
        Accounts.until(host, () -> Accounts.text(host, "tv_gender_value").equals("男"));

        // Logout asks for confirmation. Afterwards the login screen must be the only activity left
        // and the stored session gone.
        host.tap("btn_personal_logout");
        host.tap("退出登录");
        Accounts.until(host, () -> host.top() instanceof LoginActivity);
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertEquals(1, host.stack.size());
        assertFalse(new SessionStore(host.app).isLoggedIn());
    }

    @Test
    public void personalInfoDeletesTheAccount() {
        AppHost host = new AppHost();
        String phone = loginToProfile(host);
        host.tap("header_layout");
        host.tap("btn_personal_logout");
        // Account deletion is confirmed in a dialog. Afterwards the backend no longer knows the
        // phone.
        host.tap("注销账号");
        host.tap("确定");
        Accounts.until(host, () -> host.top() instanceof LoginActivity);
        assertNull(AppHost.backend().userIdForPhone(phone));
        assertFalse(new SessionStore(host.app).isLoggedIn());
    }

    @Test
    public void settingsSavesGenderOnTheServerAndWithdrawsConsent() {
        AppHost host = new AppHost();
        // Consent is stored first, so settings shows it as agreed and withdrawing has something to
        // change. commit() writes synchronously before the screens read it.
        host.app.getSharedPreferences("privacy_settings", Context.MODE_PRIVATE).edit().putBoolean("privacy_consent", true).commit();
        String phone = loginToProfile(host);
        host.tap("设置");
        Accounts.until(host, () -> Accounts.text(host, "tv_phone").equals(phone));
        assertEquals("手机号登录", Accounts.text(host, "tv_channel"));
        assertEquals("已同意", Accounts.text(host, "tv_privacy_status"));
        host.tap("ll_gender");
        host.tap("女");
        Accounts.until(host, () -> "性别已更新".equals(ShadowToast.getTextOfLatestToast()));
        // The backend log line must match exactly: the user's id followed by the JSON body that
        // settings sent.
        int id = AppHost.backend().userIdForPhone(phone);
        assertTrue(AppHost.backend().log().contains("PROFILE " + id + " {\"gender\":\"女\"}"));

        host.tap("ll_privacy_settings");
        // Withdrawing consent returns to MainActivity. The read uses true as its default, so the
        // final assertion only passes if false was actually written and not merely removed.
        host.tap("撤回并退出");
        assertEquals("隐私授权已撤回", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof MainActivity);
        assertFalse(host.app.getSharedPreferences("privacy_settings", Context.MODE_PRIVATE).getBoolean("privacy_consent", true));
    }

    @Test
    public void settingsShowsTheServersUtcBindTimeInTheDevicesZone() {
        // The default time zone is JVM-wide, so it is set for the conversion and restored in
        // finally. The server's 02:30 UTC becomes 10:30 in Shanghai, eight hours ahead.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            assertEquals("2024-05-01 10:30", SettingsActivity.formatBindTime("2024-05-01T02:30:00"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void settingsLogoutAndDelete() {
        AppHost host = new AppHost();
        loginToProfile(host);
        host.tap("设置");
        host.tap("btn_logout");
        Accounts.until(host, () -> host.top() instanceof LoginActivity);
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertFalse(new SessionStore(host.app).isLoggedIn());

        // The same host logs in a new account after the logout and goes through the delete path in
        // settings.
        String phone = loginToProfile(host);
        host.tap("设置");
        host.tap("btn_delete_account");
        host.tap("确定");
        Accounts.until(host, () -> host.top() instanceof LoginActivity);
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.backend().userIdForPhone(phone));
    }

    @Test
    public void changePasswordThenOnlyTheNewOneWorks() {
        AppHost host = new AppHost();
        String phone = loginToProfile(host);
        host.tap("修改密码");
        // Old 123456 becomes 111111. On success the screen returns to MainActivity, and the
        // backend accepts only the new password.
        host.type("oldPasswordInput", "123456");
        host.type("newPasswordInput", "111111");
        host.type("confirmPasswordInput", "111111");
        host.tap("btnConfirm");
        Accounts.until(host, () -> host.top() instanceof MainActivity);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Accounts.passwordWorks(phone, "111111"));
        assertFalse(Accounts.passwordWorks(phone, "123456"));
    }

    @Test
    public void changePasswordRefusalsAndForgotLink() {
        AppHost host = new AppHost();
        loginToProfile(host);
        host.tap("修改密码");
        // Fields keep earlier input, and each step changes only what the next check needs. The
        // failures come in this order: empty old password, five digits instead of six, mismatched
        // confirmation, then new equal to old.
        host.tap("btnConfirm");
        Accounts.assertError(host, "oldPasswordInput", "请输入原密码");
        host.type("oldPasswordInput", "12345");
        host.tap("btnConfirm");
        Accounts.assertError(host, "oldPasswordInput", "密码必须是6位数字");
        host.type("oldPasswordInput", "123456");
        host.type("newPasswordInput", "111111");
        host.type("confirmPasswordInput", "111112");
        host.tap("btnConfirm");
        Accounts.assertError(host, "confirmPasswordInput", "两次输入的密码不一致");
        host.type("newPasswordInput", "123456");
        host.type("confirmPasswordInput", "123456");
        host.tap("btnConfirm");
        Accounts.assertError(host, "newPasswordInput", "新密码不能与原密码相同");
        // A wrong old password passes every local check and is refused by the server with a toast,
        // while the screen stays open.
        host.type("oldPasswordInput", "999999");
        host.tap("btnConfirm");
        Accounts.until(host, () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.top() instanceof ChangePasswordActivity);

        host.tap("tvForgotPassword");
        assertTrue(host.top() instanceof ResetPasswordActivity);
    }

    @Test
    public void contactServiceCopiesAndOpensQq() {
        AppHost host = new AppHost();
        host.open(new Intent(host.app, ContactServiceActivity.class));
        // The contact screen needs no login and shows a fixed QQ number.
        assertEquals("123456789", Accounts.text(host, "tv_qq_number"));
        host.tap("btn_copy_qq");
        ClipboardManager cm = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("123456789", cm.getPrimaryClip().getItemAt(0).getText().toString());
        host.tap("btn_open_qq");
        // Opening QQ hands an intent to another app, which the host records instead of launching.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456789", host.lastIntentForOtherApp.getDataString());
        // The contact screen was the only activity, so its back button leaves the stack empty.
        host.tap("contact_back");
        assertTrue(host.stack.isEmpty());
    }

    @Test
    public void vipAlipayEndsUnpaid() {
        AppHost host = new AppHost();
        loginToProfile(host);
        host.tap("会员中心");
        // Without a purchase mode the screen offers the monthly membership plan.
        assertEquals("月度会员", Accounts.text(host, "tv_plan_title"));
        host.tap("btn_alipay");
        // The Alipay attempt ends as cancelled. The pending order id is kept so a later
        // confirmation can be matched to it, and the user is not VIP.
        Accounts.until(host, () -> Accounts.text(host, "tv_pay_status").equals("您已取消支付宝支付，如需开通请重新选择套餐"));
        assertNotNull(((VipPurchaseActivity) host.top()).getPendingOrderId());
        assertFalse(UserManager.isVip());
    }

    @Test
    public void vipWechatPayEndsUnpaidAfterWechatsAnswer() {
        AppHost host = new AppHost();
        // The static WeChat API is cleared so the first attempt finds no WeChat client and reports
        // that.
        WechatPayManager.api = null;
        loginToProfile(host);
        host.tap("会员中心");
        host.tap("btn_wechat_pay");
        Accounts.until(host, () -> Accounts.text(host, "tv_pay_status").equals("未检测到微信客户端，请安装微信后再试"));
        // Once WeChat is installed in the host, the second attempt sends an intent out, and
        // WechatHost then answers it. An ok from WeChat alone leaves the payment unconfirmed: no
        // VIP, and the button enabled again for a retry.
        WechatHost.install(host);
        host.tap("btn_wechat_pay");
        Accounts.until(host, () -> host.lastIntentForOtherApp != null);
        WechatHost.answer(host, "ok");
        Accounts.until(host, () -> Accounts.text(host, "tv_pay_status").equals("支付结果未确认，如已扣款请稍后再试"));
        assertFalse(UserManager.isVip());
        assertTrue(host.find("btn_wechat_pay").isEnabled());
    }

    @Test
    public void vipScreenStates() {
        AppHost host = new AppHost();
        // Opening the purchase screen without a login redirects to the login screen.
        host.open(new Intent(host.app, VipPurchaseActivity.class));
        assertTrue(host.top() instanceof LoginActivity);

        loginToProfile(host);
        // The ad_free purchase mode changes the plan shown to the monthly ad-free one.
        Activity vip = host.open(new Intent(host.app, VipPurchaseActivity.class).putExtra("purchase_mode", "ad_free"));
        assertEquals("月度免广告", Accounts.text(host, "tv_plan_title"));
        host.tap("btn_alipay");
        Accounts.until(host, () -> ((VipPurchaseActivity) vip).getPendingOrderId() != null
                && Accounts.text(host, "tv_pay_status").startsWith("您已取消"));
        // a payment confirmed by the backend (test hook) activates VIP and the screen's VIP state
        assertTrue(AppHost.backend().markOrderPaid(((VipPurchaseActivity) vip).getPendingOrderId()));
        // Once the backend has marked the order paid, this result map is fed straight into
        // handlePayResult. It must turn VIP on, disable both pay buttons and store the user with
        // vip set to 1.
        AlipayPayResultKt.handlePayResult((VipPurchaseActivity) vip, Collections.singletonMap("resultStatus", "9000"));
        Accounts.until(host, UserManager::isVip);
        Accounts.until(host, () -> !host.find("btn_alipay").isEnabled());
        assertEquals(1, new SessionStore(host.app).getUser().getVip());
        assertFalse(host.find("btn_wechat_pay").isEnabled());
    }
}
