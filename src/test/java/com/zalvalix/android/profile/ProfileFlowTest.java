package com.zalvalix.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvalix.SettingsActivity;
import com.zalvalix.android.host.AppHost;
import com.zalvalix.android.model.User;
import com.zalvalix.android.ui.auth.LoginActivity;
import com.zalvalix.android.ui.common.ContactServiceActivity;
import com.zalvalix.android.ui.pay.VipPurchaseActivity;
import com.zalvalix.android.ui.profile.PersonalInfoActivity;
import com.zalvalix.android.ui.settings.ChangePasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.pay.coroutine.AlipayPayResultKt;
import app.safety3.ProfileFragment;
import app.session.LocaleChecker;
import app.session.SessionStore;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class ProfileFlowTest {
    private static final MediaType JSON = MediaType.get("application/json");
    private static int seq;

    static String post(String path, String json, String token) throws Exception {
        Request.Builder b = new Request.Builder().url(AppHost.backend().baseUrl() + "/zalvalix-api/" + path)
                .post(RequestBody.create(json, JSON));
        if (token != null) b.header("Authorization", "Bearer " + token);
        try (Response r = new OkHttpClient().newCall(b.build()).execute()) {
            return r.body().string();
        }
    }

    /** Registers phone/password and logs in by SMS code, storing the session as the app does. */
    static String login(AppHost host, String phone) throws Exception {
        post("users", "{\"phone\":\"" + phone + "\",\"username\":\"" + phone + "\",\"password\":\"123456\",\"birthday\":\"19900101\"}", null);
        post("users/send-code", "{\"phone\":\"" + phone + "\"}", null);
        String code = AppHost.backend().lastSmsCode(phone);
        JsonObject res = JsonParser.parseString(post("users/phone-login",
                "{\"phone\":\"" + phone + "\",\"code\":\"" + code + "\"}", null)).getAsJsonObject();
        User user = new Gson().fromJson(res.get("user"), User.class);
        String token = res.get("token").getAsString();
        new SessionStore(host.app).saveLogin(user, token);
        return token;
    }

    static String phone() {
        return "136" + String.format("%08d", ((System.nanoTime() / 1000) + seq++) % 100000000L);
    }

    static void pick(AppHost host, int index) {
        android.app.AlertDialog.Builder unused = null;
        android.app.Dialog d = host.dialogs().get(host.dialogs().size() - 1);
        android.widget.ListView list = d instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) d).getListView() : ((android.app.AlertDialog) d).getListView();
        list.performItemClick(list.getChildAt(index), index, list.getItemIdAtPosition(index));
        host.settle();
    }

    static String text(AppHost host, String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    @Test
    public void profileTabRowsPersonalInfoEditAndLogout() throws Exception {
        AppHost host = new AppHost();
        String phone = phone();
        login(host, phone);

        AppCompatActivity holder = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ProfileFragment fragment = new ProfileFragment();
        holder.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(phone, ((TextView) fragment.requireView().findViewById(com.zalvalix.android.R.id.nickname_text)).getText().toString());
        assertEquals("普通用户", ((TextView) fragment.requireView().findViewById(com.zalvalix.android.R.id.vip_text)).getText().toString());
        assertEquals("V1.0.0", ((TextView) fragment.requireView().findViewById(com.zalvalix.android.R.id.version_text)).getText().toString());
        int[][] rows = {{com.zalvalix.android.R.id.header_layout}, {com.zalvalix.android.R.id.item_layout_1},
                {com.zalvalix.android.R.id.item_layout_2}, {com.zalvalix.android.R.id.item_layout_3},
                {com.zalvalix.android.R.id.item_layout_4}, {com.zalvalix.android.R.id.item_layout_5}};
        String[] targets = {PersonalInfoActivity.class.getName(), VipPurchaseActivity.class.getName(),
                SettingsActivity.class.getName(), ChangePasswordActivity.class.getName(),
                ContactServiceActivity.class.getName(), "com.zalvalix.android.ui.common.WebViewActivity"};
        for (int i = 0; i < rows.length; i++) {
            fragment.requireView().findViewById(rows[i][0]).performClick();
            Intent next = shadowOf(host.app).getNextStartedActivity();
            assertEquals(targets[i], next.getComponent().getClassName());
        }

        host.open(new Intent(host.app, PersonalInfoActivity.class));
        AppHost.idleReal(1500);
        assertEquals(phone, text(host, "tv_username_value"));
        assertEquals("保密", text(host, "tv_gender_value"));
        assertEquals("手机号登录", text(host, "tv_channel_value"));
        host.tap("row_gender");
        pick(host, 0);
        AppHost.idleReal(1500);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        host.back();
        host.open(new Intent(host.app, PersonalInfoActivity.class));
        AppHost.idleReal(1500);
        assertEquals("男", text(host, "tv_gender_value"));

        host.tap("btn_personal_logout");
        host.tap("退出登录");
        AppHost.idleReal(1500);
        host.settle();
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof LoginActivity);
        assertFalse(new SessionStore(host.app).isLoggedIn());
    }

    @Test
    public void settingsGenderPrivacyDeleteAccount() throws Exception {
        AppHost host = new AppHost();
        String phone = phone();
        login(host, phone);
        host.app.getSharedPreferences("privacy_settings", Context.MODE_PRIVATE).edit().putBoolean("privacy_consent", true).commit();
        host.open(new Intent(host.app, SettingsActivity.class));
        AppHost.idleReal(1500);
        assertEquals(phone, text(host, "tv_phone"));
        assertEquals("手机号登录", text(host, "tv_channel"));
        assertEquals("已同意", text(host, "tv_privacy_status"));
        host.tap("ll_gender");
        pick(host, 1);
        AppHost.idleReal(1500);
        assertEquals("性别已更新", ShadowToast.getTextOfLatestToast());

        host.tap("btn_delete_account");
        host.tap("确定");
        AppHost.idleReal(1500);
        host.settle();
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof LoginActivity);
        assertEquals(null, AppHost.backend().userIdForPhone(phone));
    }

    @Test
    public void settingsLogout() throws Exception {
        AppHost host = new AppHost();
        login(host, phone());
        host.open(new Intent(host.app, SettingsActivity.class));
        AppHost.idleReal(1000);
        host.tap("btn_logout");
        AppHost.idleReal(1500);
        host.settle();
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof LoginActivity);
        assertFalse(new SessionStore(host.app).isLoggedIn());
    }

    @Test
    public void changePassword() throws Exception {
        AppHost host = new AppHost();
        String phone = phone();
        login(host, phone);
        host.open(new Intent(host.app, ChangePasswordActivity.class));
        host.tap("btnConfirm");
        assertEquals("请输入原密码", ((TextView) host.find("oldPasswordInput")).getError().toString());
        host.type("oldPasswordInput", "123456");
        host.type("newPasswordInput", "111111");
        host.type("confirmPasswordInput", "111112");
        host.tap("btnConfirm");
        assertEquals("两次输入的密码不一致", ((TextView) host.find("confirmPasswordInput")).getError().toString());
        host.type("newPasswordInput", "123456");
        host.type("confirmPasswordInput", "123456");
        host.tap("btnConfirm");
        assertEquals("新密码不能与原密码相同", ((TextView) host.find("newPasswordInput")).getError().toString());
        host.type("newPasswordInput", "111111");
        host.type("confirmPasswordInput", "111111");
        host.tap("btnConfirm");
        AppHost.idleReal(1500);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(post("users/login", "{\"username\":\"" + phone + "\",\"password\":\"111111\"}", null).contains("token"));
        assertFalse(post("users/login", "{\"username\":\"" + phone + "\",\"password\":\"123456\"}", null).contains("token"));
    }

    @Test
    public void contactService() {
        AppHost host = new AppHost();
        host.open(new Intent(host.app, ContactServiceActivity.class));
        assertEquals("123456789", text(host, "tv_qq_number"));
        host.tap("btn_copy_qq");
        ClipboardManager cm = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("123456789", cm.getPrimaryClip().getItemAt(0).getText().toString());
        host.find("btn_open_qq").performClick();
        Intent qq = shadowOf(host.app).getNextStartedActivity();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456789", qq.getDataString());
    }

    @Test
    public void vipPurchaseAlipayAndWechatEndUnpaidAndPaidOrderActivates() throws Exception {
        AppHost host = new AppHost();
        login(host, phone());
        VipPurchaseActivity vip = (VipPurchaseActivity) host.open(new Intent(host.app, VipPurchaseActivity.class).putExtra("purchase_mode", "ad_free"));
        assertEquals("月度免广告", text(host, "tv_plan_title"));
        assertEquals("¥9.90", text(host, "tv_plan_price"));
        host.tap("btn_alipay");
        AppHost.idleReal(2500);
        assertEquals("您已取消支付宝支付，如需开通请重新选择套餐", text(host, "tv_pay_status"));
        String order = vip.getPendingOrderId();
        assertNotNull(order);

        host.tap("btn_wechat_pay");
        AppHost.idleReal(2500);
        assertEquals("未检测到微信客户端，请安装微信后再试", text(host, "tv_pay_status"));

        assertTrue(AppHost.backend().markOrderPaid(order));
        AlipayPayResultKt.handlePayResult(vip, Collections.singletonMap("resultStatus", "9000"));
        AppHost.idleReal(3000);
        assertTrue(LocaleChecker.isVip());
        assertEquals(1, new SessionStore(host.app).getUser().getVip());
        assertFalse(((TextView) host.find("btn_alipay")).isEnabled());
    }
}
