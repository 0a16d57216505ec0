package com.zalvalix.android.ai;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import app.ai.result.AICopywriteFragment;
import app.session.SessionStore;
import app.signin.SignInPrompter;
import app.zalvalix.support.PangleAdManager;
import app.zalvalix.support.SdkInitListener;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalvalix.android.R;
import com.zalvalix.android.host.AppHost;
import com.zalvalix.android.model.User;
import com.zalvalix.android.ui.ai.AIHistoryActivity;
import com.zalvalix.android.ui.ai.AIResultActivity;
import com.zalvalix.android.ui.douyin.DouyinHotActivity;
import com.zalvalix.android.ui.signin.SignInActivity;
import com.zalvalix.android.ui.signin.SignInDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class AiSignInHotListTest {
    AppHost host;
    Application app;
    // (the field name app hides the package app: use fully qualified names via a helper)
    static int phoneSeq = 100;

    static String http(String method, String path, String json, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.backend().baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream o = c.getOutputStream()) { o.write(json.getBytes(StandardCharsets.UTF_8)); }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        host = new AppHost();
        app = RuntimeEnvironment.getApplication();
        String phone = "138000" + (10000 + (phoneSeq++));
        http("POST", "/zalvalix-api/users/send-code", "{\"phone\":\"" + phone + "\"}", null);
        String code = AppHost.backend().lastSmsCode(phone);
        String resp = http("POST", "/zalvalix-api/users/phone-login", "{\"phone\":\"" + phone + "\",\"code\":\"" + code + "\"}", null);
        JsonObject o = new Gson().fromJson(resp, JsonObject.class);
        User u = new Gson().fromJson(o.get("user"), User.class);
        new SessionStore(app).saveLogin(u, o.get("token").getAsString());
        host.out.println("logged in user " + u.getId());
    }

    void shot(String n) {
        try { host.writePng(n); } catch (Exception e) { host.out.println("png " + n + ": " + e); }
    }

    String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) b.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), b);
        }
    }

    static boolean _root_signin() { return SignInPrompter.dialogShown; }

    @Test
    public void hotList() {
        Activity a = host.open(new Intent(app, DouyinHotActivity.class));
        DouyinHotActivity d = (DouyinHotActivity) a;
        host.settle();
        host.out.println("hot items: " + d.getItems().size() + " " + texts(d.getBinding().getRoot()));
        assertEquals(10, d.getItems().size());
        shot("d-hot");
        RecyclerView rv = d.getBinding().rvHotList;
        assertTrue(rv.getChildCount() > 0);
        rv.getChildAt(0).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        host.out.println("started " + next + " title=" + next.getStringExtra("extra_import_title") + " content=" + next.getStringExtra("extra_import_content"));
        assertEquals("城市夜跑路线大盘点", next.getStringExtra("extra_import_title"));
        // pull to refresh
        d.getBinding().swipeRefresh.setRefreshing(true);
        d.loadHotList();
        host.settle();
        assertFalse(d.getBinding().swipeRefresh.isRefreshing());
    }

    @Test
    public void signInActivity() {
        SignInActivity s = (SignInActivity) host.open(new Intent(app, SignInActivity.class));
        host.waitMs(1500);
        host.settle();
        host.out.println("signin: " + texts(s.getWindow().getDecorView()));
        assertEquals("立即签到", s.btnCheckIn.getText().toString());
        shot("d-signin");
        s.btnCheckIn.performClick();
        host.settle();
        host.waitMs(1500);
        host.out.println("after: " + texts(s.getWindow().getDecorView()) + " toast=" + ShadowToast.getTextOfLatestToast());
        assertEquals("今日已签到", s.btnCheckIn.getText().toString());
        shot("d-signin-done");
        assertEquals("1", s.tvTotalDays.getText().toString());
    }

    @Test
    public void signInDialog() {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity act = c.get();
        new SignInDialog().show(act.getSupportFragmentManager(), "SignInDialog");
        host.settle();
        host.waitMs(1000);
        Dialog dlg = ShadowDialog.getLatestDialog();
        View root = dlg.getWindow().getDecorView();
        host.out.println("dialog: " + texts(root));
        TextView btn = root.findViewById(R.id.ci_checkin_button);
        assertEquals("立即签到", btn.getText().toString());
        shot("d-signin-dialog");
        btn.performClick();
        host.settle();
        host.waitMs(500);
        host.out.println("dialog after: " + texts(root) + " toast=" + ShadowToast.getTextOfLatestToast());
        assertEquals("今日已签到", btn.getText().toString());
        host.waitMs(2000);
        host.settle();
        assertFalse(dlg.isShowing());
        assertTrue(_root_signin());
    }

    @Test
    public void aiFlow() throws Exception {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity act = c.get();
        AICopywriteFragment f = new AICopywriteFragment();
        act.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        host.settle();
        host.waitMs(500);
        host.out.println("ai screen: " + texts(f.getView()));
        assertEquals(4, f.llExamples.getChildCount());
        shot("d-ai");
        f.llExamples.getChildAt(0).performClick();
        host.out.println("prompt: " + f.etPrompt.getText() + " counter=" + f.tvCharCount.getText());
        f.etPrompt.setText("关于白纸革命的文案");
        host.out.println("restricted: " + f.tvRestrictedWordWarning.getText() + " visible=" + (f.tvRestrictedWordWarning.getVisibility() == View.VISIBLE) + " enabled=" + f.btnGenerate.isEnabled());
        assertFalse(f.btnGenerate.isEnabled());
        f.llClearText.performClick();
        host.out.println("cleared: '" + f.etPrompt.getText() + "' warning visible=" + (f.tvRestrictedWordWarning.getVisibility() == View.VISIBLE) + " enabled=" + f.btnGenerate.isEnabled());
        assertTrue(f.btnGenerate.isEnabled());
        f.btnGenerate.performClick();
        host.out.println("empty generate toast: " + ShadowToast.getTextOfLatestToast());
        for (int i = 1; i <= 3; i++) {
            f.etPrompt.setText("写一段关于旅游攻略的口播文案 " + i);
            f.btnGenerate.performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            host.out.println("gen " + i + " -> " + next + " remaining=" + f.tvRemainingCount.getText());
            assertNotNull(next);
            ActivityController<AIResultActivity> rc = Robolectric.buildActivity(AIResultActivity.class, next).setup();
            AIResultActivity r = rc.get();
            for (int k = 0; k < 40 && r.isGenerating; k++) host.waitMs(200);
            host.out.println("result " + i + ": " + r.tvWordCount.getText() + " title=" + r.tvTitle.getText() + " historyId=" + r.historyId + " content=" + r.content.substring(0, Math.min(30, r.content.length())));
            assertFalse(r.isGenerating);
            if (i == 1) {
                shot("d-result");
                r.btnCopy.performClick();
                android.content.ClipboardManager cm = (android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                host.out.println("clip ends: " + cm.getPrimaryClip().getItemAt(0).getText().toString().endsWith("【此内容由ai生成】"));
                r.btnSaveToScript.performClick();
                for (int k = 0; k < 10 && !r.isFinishing(); k++) host.waitMs(200);
                host.out.println("saved: finishing=" + r.isFinishing() + " toast=" + ShadowToast.getTextOfLatestToast());
                assertTrue(r.isFinishing());
            }
            assertTrue(r.content.length() > 20);
            rc.pause().stop().destroy();
        }
        assertEquals("免费次数：0/3", f.tvRemainingCount.getText().toString());
        f.etPrompt.setText("第四次");
        f.btnGenerate.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        host.out.println("sheet: " + sheet.getClass().getName() + " " + texts(sheet.getWindow().getDecorView()));
        assertTrue(sheet.isShowing());
        shot("d-sheet");
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        PangleAdManager.init(app, new SdkInitListener() { public void onError(String r) { host.out.println("sdk error " + r); } public void onReady() { host.out.println("sdk ready"); } });
        for (int k = 0; k < 5; k++) host.waitMs(200);
        sheet.findViewById(R.id.btnWatchAd).performClick();
        for (int k = 0; k < 30; k++) host.waitMs(300);
        Intent next = host.top() instanceof AIResultActivity ? host.top().getIntent() : shadowOf(app).getNextStartedActivity();
        host.out.println("after ad: " + next + " toast=" + ShadowToast.getTextOfLatestToast() + (next != null ? " access=" + next.getStringExtra("ai_access_type") : ""));
        assertNotNull(next);
        assertEquals("rewarded_ad", next.getStringExtra("ai_access_type"));

        // history
        ActivityController<AIHistoryActivity> hc = Robolectric.buildActivity(AIHistoryActivity.class).setup();
        AIHistoryActivity h = hc.get();
        for (int k = 0; k < 10 && h.isLoading; k++) host.waitMs(200);
        host.out.println("history: " + h.items.size() + " " + texts(h.rvHistory));
        assertEquals(4, h.items.size());
        shot("d-history");
        h.rvHistory.getChildAt(0).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        ActivityController<AIResultActivity> oc = Robolectric.buildActivity(AIResultActivity.class, open).setup();
        host.out.println("opened: " + oc.get().tvWordCount.getText() + " tag=" + oc.get().tvAiGeneratedTag.getVisibility());
        h.rvHistory.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) confirm).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        for (int k = 0; k < 10; k++) host.waitMs(200);
        host.out.println("after delete: " + h.items.size() + " toast=" + ShadowToast.getTextOfLatestToast());
        assertEquals(3, h.items.size());
    }
}
