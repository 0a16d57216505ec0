package com.zalvalix.android.safety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.safety3.SafetyCheckInFragment;
import app.session.LocaleChecker;
import app.session.SessionStore;

import backend.BackendServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalvalix.android.R;
import com.zalvalix.android.host.AppHost;
import com.zalvalix.android.model.User;
import com.zalvalix.android.ui.main.MainActivity;
import com.zalvalix.android.ui.safety.SafetyCheckInActivity;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SafetyCheckInTest {
    static final Gson GSON = new Gson();

    static JsonObject post(String path, String json) throws Exception {
        OkHttpClient c = new OkHttpClient();
        Request req = new Request.Builder().url(AppHost.backend().baseUrl() + "/zalvalix-api/" + path)
                .post(RequestBody.create(json, MediaType.get("application/json"))).build();
        try (Response r = c.newCall(req).execute()) {
            String body = r.body().string();
            System.out.println("POST " + path + " -> " + r.code() + " " + body);
            return GSON.fromJson(body, JsonObject.class);
        }
    }

    static void login(Context ctx, String phone) throws Exception {
        post("users/send-code", "{\"phone\":\"" + phone + "\"}");
        String code = AppHost.backend().lastSmsCode(phone);
        JsonObject res = post("users/phone-login", "{\"phone\":\"" + phone + "\",\"code\":\"" + code + "\"}");
        User u = GSON.fromJson(res.get("user"), User.class);
        LocaleChecker.sessionStore.getValue().saveLogin(u, res.get("token").getAsString());
    }

    static int smsCount(String phone) {
        int n = 0;
        for (String l : AppHost.backend().log()) if (l.startsWith("SMS to " + phone)) n++;
        return n;
    }

    @Test
    public void fragmentFlow() throws Exception {
        AppHost host = new AppHost();
        login(host.app, "13800001111");
        Activity a = host.start("com.zalvalix.android.ui.main.MainActivity");
        ((MainActivity) a).showTab(R.id.nav_safety);
        host.settle();
        host.printScreen("safety0");
        SafetyCheckInFragment f = (SafetyCheckInFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("safety_fragment");
        host.tap("btnCheckIn");
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        host.tap("llNameInput");
        host.type("etInput", "张三");
        host.tap("btnConfirm");
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        host.tap("llPhoneInput");
        host.type("etInput", "13912345678");
        host.tap("btnConfirm");
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        host.printScreen("safety1");
        assertEquals("张三", f.profile.userName);
        assertEquals("13912345678", f.profile.emergencyPhone);
        host.tap("btnCheckIn");
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        host.printScreen("safety2");
        assertTrue(f.profile.isCheckedIn);
        assertEquals(1, f.profile.consecutiveDays);
        assertEquals(1, f.profile.totalCheckIns);
        host.tap("btnCheckIn");
        assertEquals(1, f.profile.totalCheckIns);
        // emergency SMS
        host.tap("llEmergency");
        host.printScreen("safety3");
        host.tap("立即发送");
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        assertEquals(1, smsCount("13912345678"));
        assertEquals(4, f.profile.emergencyAlertRemainingTotal);
        for (int i = 0; i < 4; i++) {
            host.tap("llEmergency");
            host.tap("立即发送");
        }
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        assertEquals(5, smsCount("13912345678"));
        assertEquals(0, f.profile.emergencyAlertRemainingTotal);
        host.tap("llEmergency");
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // next day: the daily limit is fresh, the total is used up
        int uid = LocaleChecker.currentUserId();
        kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, (scope, cont) -> androidx.datastore.preferences.core.PreferencesKt.edit(app.safety2.SafetyDataStoreKt.getSafetyDataStore(host.app), (prefs, c) -> {
            ((androidx.datastore.preferences.core.MutablePreferences) prefs).set(androidx.datastore.preferences.core.PreferencesKeys.stringKey("user_" + uid + "_safety_last_non_vip_alert_date"), java.time.LocalDate.now().minusDays(1).toString());
            return kotlin.Unit.INSTANCE;
        }, cont));
        host.settle();
        host.tap("llEmergency");
        host.printScreen("safety4");
        host.tap("观看广告");
        host.waitMs(5000);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // the ad SDK was not initialised (no splash consent here): report the reward as the SDK would
        new ads.adapter2.AdListenerAdapter(24, f).onRewardResult(1, true);
        host.waitMs(1000);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        host.printScreen("safety5");
        System.out.println("total after ad: " + f.profile.emergencyAlertRemainingTotal);
        host.tap("llEmergency");
        host.tap("立即发送");
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("sms count: " + smsCount("13912345678") + " total " + f.profile.emergencyAlertRemainingTotal);
        host.tap("llEmergency");
        host.tap("开通会员");
        System.out.println("top: " + host.top());
        for (String l : AppHost.backend().log()) System.out.println("LOG " + l);
    }

    @Test
    public void activityFlow() throws Exception {
        AppHost host = new AppHost();
        login(host.app, "13800002222");
        host.start("com.zalvalix.android.ui.safety.SafetyCheckInActivity");
        host.printScreen("act0");
        host.tap("editNameButton");
        host.type("etInput", "李四");
        host.tap("btnConfirm");
        host.tap("editPhoneButton");
        host.type("etInput", "13712345678");
        host.tap("btnConfirm");
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        SafetyCheckInActivity act = (SafetyCheckInActivity) host.top();
        assertEquals("李四", act.state.userName);
        host.tap("checkInButton");
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        host.printScreen("act1");
        assertTrue(act.state.isCheckedIn);
        host.tap("sendAlertButton");
        host.tap("立即发送");
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        assertEquals(1, smsCount("13712345678"));
        host.tap("backButton");
        System.out.println("finishing: " + act.isFinishing());
    }
}
