/*
 * Robolectric tests, run against the AppHost test backend, of the AI copywriting tab, its result
 * and history screens, and the daily hot list. Each test logs in a fresh user with a new phone
 * number, so free-use counts and saved history start empty for every test. Screens are opened
 * through AppHost or Robolectric. Asynchronous work is awaited by polling a flag or list size with
 * short waits, up to a fixed number of rounds. The http helper seeds server-side records directly,
 * without going through the UI.
 */
package com.zalvalix.android.ai;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import app.ai.result.AICopywriteFragment;
import app.scripts.data.ScriptEntity;
import app.scripts.data.ScriptRepository;
import app.session.SessionStore;
import app.ads.PangleAdManager;
import app.ads.SdkInitListener;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalvalix.android.R;
import com.zalvalix.android.host.AppHost;
import com.zalvalix.android.main.TestLogin;
import com.zalvalix.android.model.User;
import com.zalvalix.android.network.HistoryItem;
import com.zalvalix.android.ui.ai.AIHistoryActivity;
import com.zalvalix.android.ui.ai.AIResultActivity;
import com.zalvalix.android.ui.douyin.DouyinHotActivity;
import com.zalvalix.android.ui.pay.VipPurchaseActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class AiHotListTest {
    AppHost host;
    Application app;
    User user;
    /**
     * Static so numbers stay distinct across tests in one run: the first setUp uses the suffix
     * 10100, the next 10101.
     */
    static int phoneSeq = 100;

    /**
     * Sends a raw request to the test backend and returns the body as text. A status of 400 or
     * above reads the error stream instead, so failures come back as text rather than as an
     * exception. A null json sends no body, and a null token sends no Authorization header.
     */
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
        host = new AppHost();
        app = RuntimeEnvironment.getApplication();
        user = TestLogin.login(app, "138000" + (10000 + (phoneSeq++)));
    }

    /** The hidden AI tab as the program opens it: MainActivity.showTab(R.id.nav_ai). */
    AICopywriteFragment openAiTab() {
        host.start("com.zalvalix.android.ui.main.MainActivity");
        host.showTab("nav_ai");
        // The AI fragment is found by its tag; under any other tag this returns null and the cast
        // yields no fragment.
        return (AICopywriteFragment) ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentByTag("ai_fragment");
    }

    /** Taps Generate with this prompt; returns the intent the fragment started, if any. */
    Intent generate(AICopywriteFragment f, String prompt) {
        f.etPrompt.setText(prompt);
        f.btnGenerate.performClick();
        // getNextStartedActivity returns null when Generate started nothing, which the quota test
        // relies on.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Builds and sets up the result screen from the intent, then polls isGenerating every 200 ms
     * for at most 50 rounds, about 10 s, and returns even if generation is still running.
     */
    AIResultActivity finish(Intent intent) {
        AIResultActivity r = Robolectric.buildActivity(AIResultActivity.class, intent).setup().get();
        for (int k = 0; k < 50 && r.isGenerating; k++) host.waitMs(200);
        return r;
    }

    @Test
    public void aiScreenExamplesCounterRestrictedWordsClear() {
        AICopywriteFragment f = openAiTab();
        // Four examples come from the server here; the failure test below expects three built-in
        // ones.
        assertEquals(4, f.llExamples.getChildCount());
        f.llExamples.getChildAt(0).performClick();
        assertEquals("写一段蓝牙耳机的真实测评，语气轻松，200字左右", f.etPrompt.getText().toString());
        // The example prompt is 24 characters long, counted against the limit of 200.
        assertEquals("24/200", f.tvCharCount.getText().toString());
        f.etPrompt.setText("关于白纸革命的文案");
        // A restricted word disables Generate. Clearing the text re-enables it, and an empty
        // prompt is then refused with a toast instead of starting anything.
        assertEquals("检测到敏感词：白纸革命，无法生成", f.tvRestrictedWordWarning.getText().toString());
        assertFalse(f.btnGenerate.isEnabled());
        f.llClearText.performClick();
        assertEquals("", f.etPrompt.getText().toString());
        assertTrue(f.btnGenerate.isEnabled());
        f.btnGenerate.performClick();
        assertEquals("请输入文案需求", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverFailureGivesBuiltInExamplesAndEmptyHotList() {
        // Failing paths are shared backend state, so the finally block clears them even when an
        // assertion fails, and later tests are not affected.
        AppHost.backend().failingPaths.addAll(List.of("ai-copywrite/examples", "douyin/hot"));
        try {
            AICopywriteFragment f = openAiTab();
            assertEquals(3, f.llExamples.getChildCount());

            DouyinHotActivity d = (DouyinHotActivity) host.open(new Intent(app, DouyinHotActivity.class));
            assertTrue(d.getItems().isEmpty());
            assertEquals(View.VISIBLE, d.getBinding().emptyLayout.getVisibility());
            assertEquals(View.GONE, d.getBinding().progressBar.getVisibility());
        } finally {
            AppHost.backend().failingPaths.clear();
        }
    }

    @Test
    public void generationStreamsThenCopiesAndSavesAsScript() throws Exception {
        AICopywriteFragment f = openAiTab();
        Intent next = generate(f, "写一段咖啡店开业的口播文案");
        // This is the first of three free uses: the counter drops to 2/3 once Generate is tapped.
        assertEquals("free", next.getStringExtra("ai_access_type"));
        assertEquals("免费次数：2/3", f.tvRemainingCount.getText().toString());
        AIResultActivity r = Robolectric.buildActivity(AIResultActivity.class, next).setup().get();
        List<Integer> sizes = new ArrayList<>();
        // Records the text length after every change, so the number of changes shows the content
        // arrived in pieces rather than at once.
        r.tvContent.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            public void onTextChanged(CharSequence s, int a, int b, int c) {}
            public void afterTextChanged(Editable s) { sizes.add(s.length()); }
        });
        for (int k = 0; k < 50 && r.isGenerating; k++) host.waitMs(200);
        assertFalse(r.isGenerating);
        // More than five updates is taken as proof of streaming.
        assertTrue("streamed in chunks: " + sizes, sizes.size() > 5);
        assertEquals("共" + r.content.length() + "字", r.tvWordCount.getText().toString());
        assertNotNull(r.historyId);

        r.btnCopy.performClick();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy appends the AI-generated marker after a blank line, and the saved script must end
        // with the same marker.
        assertEquals(r.content + "\n\n【此内容由ai生成】", cm.getPrimaryClip().getItemAt(0).getText().toString());
        r.btnSaveToScript.performClick();
        for (int k = 0; k < 20 && !r.isFinishing(); k++) host.waitMs(200);
        assertTrue(r.isFinishing());
        List<ScriptEntity> saved = new ArrayList<>();
        // The blocking DAO query runs on a separate thread, and join waits for it before the list
        // is read.
        Thread t = new Thread(() -> saved.addAll(new ScriptRepository(app).dao.getAllByUserIdBlocking(user.getId())));
        t.start();
        t.join();
        assertEquals(1, saved.size());
        assertTrue(saved.get(0).content.endsWith("【此内容由ai生成】"));
    }

    @Test
    public void threeFreeUsesThenUnlockSheetVipOrRewardedAd() {
        AICopywriteFragment f = openAiTab();
        for (int i = 1; i <= 3; i++) assertNotNull(generate(f, "文案 " + i));
        assertEquals("免费次数：0/3", f.tvRemainingCount.getText().toString());

        // After three free uses Generate starts nothing and shows the unlock sheet instead.
        assertNull(generate(f, "第四次"));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.btnDismiss).performClick();
        assertFalse(sheet.isShowing());

        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Capabilities without internet make the ad path report no network and leave no prompt
        // parked.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        f.btnGenerate.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnWatchAd).performClick();
        assertEquals("当前网络不可用，请检查后再试", ShadowToast.getTextOfLatestToast());
        assertNull(f.pendingPrompt);

        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // The ad SDK is started here and given a second to become ready before the rewarded-ad
        // path is tried.
        PangleAdManager.init(app, new SdkInitListener() { public void onError(String r) {} public void onReady() {} });
        host.waitMs(1000);
        f.btnGenerate.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnWatchAd).performClick();
        Intent unlocked = null;
        // Polls up to 30 times at 300 ms for the result screen to come to the top after the ad.
        for (int k = 0; k < 30 && unlocked == null; k++) {
            host.waitMs(300);
            if (host.top() instanceof AIResultActivity) unlocked = host.top().getIntent();
        }
        assertNotNull(unlocked);
        assertEquals("rewarded_ad", unlocked.getStringExtra("ai_access_type"));
        assertEquals("第四次", unlocked.getStringExtra("prompt"));

        // buy VIP: the purchase screen opens; once the purchase made the user VIP, the parked prompt is generated
        host.back();
        f.btnGenerate.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnUnlockVip).performClick();
        host.settle();
        assertTrue(host.top() instanceof VipPurchaseActivity);
        assertEquals("ad_free", host.top().getIntent().getStringExtra("purchase_mode"));
        // Writes a VIP flag and a far-future expiry into the session, so that on returning the
        // fragment generates the parked prompt with vip access.
        new SessionStore(app).updateUserFields(1, "2099-12-31 23:59:59");
        host.back();
        assertTrue(host.top() instanceof AIResultActivity);
        assertEquals("vip", host.top().getIntent().getStringExtra("ai_access_type"));
        assertNull(f.pendingPrompt);
    }

    @Test
    public void historyPagesOpensAndDeletesRecords() throws Exception {
        // 21 records are seeded through the API, one more than the first page of 20, so that a
        // second page exists.
        for (int i = 1; i <= 21; i++) {
            http("POST", "/api/ai-copywrite/generate", "{\"user_id\":" + user.getId() + ",\"prompt\":\"旧文案" + i + "\"}", null);
        }
        AIHistoryActivity h = (AIHistoryActivity) host.open(new Intent(app, AIHistoryActivity.class));
        for (int k = 0; k < 10 && h.isLoading; k++) host.waitMs(200);
        assertEquals(20, h.items.size());
        h.rvHistory.getChildAt(0).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertTrue(open.getBooleanExtra("from_history", false));
        // The newest record comes first, so row 0 holds the 21st prompt.
        assertEquals("旧文案21", open.getStringExtra("prompt"));

        h.rvHistory.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        for (int k = 0; k < 10 && h.items.size() == 20; k++) host.waitMs(200);
        assertEquals(19, h.items.size());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // the delete moved the server's pages up by one: load-more still brings the oldest record
        h.rvHistory.scrollBy(0, 100000);
        for (int k = 0; k < 10 && h.items.size() == 19; k++) host.waitMs(200);
        assertEquals(20, h.items.size());
        // Twenty rows again, with the oldest prompt last, and hasMore false because the server
        // holds no more.
        assertEquals("旧文案1", ((HistoryItem) h.items.get(19)).getPrompt());
        assertFalse(h.hasMore);
    }

    @Test
    public void resultLoadsEmptyHistoryRecordByIdAndReportsFailureAfterOneRetry() throws Exception {
        JsonObject rec = new Gson().fromJson(http("POST", "/api/ai-copywrite/generate",
                "{\"user_id\":" + user.getId() + ",\"prompt\":\"存档文案\"}", null), JsonObject.class);
        AIResultActivity loaded = finish(new Intent(app, AIResultActivity.class)
                .putExtra("prompt", "存档文案").putExtra("history_id", rec.get("history_id").getAsInt()).putExtra("from_history", true));
        for (int k = 0; k < 10 && loaded.content.isEmpty(); k++) host.waitMs(200);
        assertEquals(rec.get("content").getAsString(), loaded.tvContent.getText().toString());
        // Setting the retry count to its maximum makes the next error final, so the failure text
        // is shown instead of another attempt.
        loaded.retryCount = loaded.maxRetries;
        AIResultActivity.handleGenerationError(loaded, loaded.generationId, (int) user.getId(), "存档文案", null, null);
        assertEquals("生成失败，请检查网络后重试", loaded.tvContent.getText().toString());

        // A 501-character prompt draws the parameter-error text, and generationId 2 shows that one
        // retry was made before that text was shown.
        AIResultActivity failed = finish(new Intent(app, AIResultActivity.class).putExtra("prompt", "长".repeat(501))
                .putExtra("user_id", (int) user.getId()).putExtra("use_stream", true));
        assertEquals("请求参数有误，请修改后重试", failed.tvContent.getText().toString());
        assertEquals(2, failed.generationId);
    }

    @Test
    public void hotListOpensEditorWithItem() {
        DouyinHotActivity d = (DouyinHotActivity) host.open(new Intent(app, DouyinHotActivity.class));
        // The test backend's hot list has ten items; tapping the first passes its title and
        // content to the editor as import extras.
        assertEquals(10, d.getItems().size());
        RecyclerView rv = d.getBinding().rvHotList;
        rv.getChildAt(0).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("城市夜跑路线大盘点", next.getStringExtra("extra_import_title"));
        assertEquals("夜跑爱好者分享了五条城市夜跑路线，沿河步道最受欢迎。", next.getStringExtra("extra_import_content"));
        // A manual reload must turn the refresh indicator off when it is done.
        d.getBinding().swipeRefresh.setRefreshing(true);
        d.loadHotList();
        host.settle();
        assertFalse(d.getBinding().swipeRefresh.isRefreshing());
    }
}
