/*
 * Exercises the safety check-in feature through the safety tab of MainActivity, through
 * SafetyCheckInActivity, and directly through its repositories, using a fixed phone per test.
 * Helpers count the backend's SMS log lines for a number. They also write into the per-user
 * preferences DataStore under keys prefixed user_<id>_, so a test can set up state an earlier day
 * would have left. Kotlin suspend functions are reached from Java through BuildersKt.runBlocking,
 * with lambdas that take the continuation as their last argument.
 */
package com.zalvalix.android.safety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.PreferencesKeys;
import androidx.datastore.preferences.core.PreferencesKt;
import androidx.fragment.app.FragmentActivity;
import androidx.work.WorkManager;

import app.safety.data.CheckInRepository;
import app.safety.data.SafetyCheckInState;
import app.safety.data.SafetyDataStoreKt;
import app.safety.data.SafetyRepositoryCallsKt;
import app.safety.data.SafetyRepositoryFactory;
import app.safety.data.SendPending;
import app.safety.data.SendStatus;
import app.safety.data.SendSuccess;
import app.safety.tab.SafetyCheckInFragment;
import app.session.UserManager;
import app.ads.PangleAdManager;
import app.ads.SdkInitListener;

import com.zalvalix.android.host.AppHost;
import com.zalvalix.android.main.TestLogin;
import com.zalvalix.android.ui.pay.VipPurchaseActivity;
import com.zalvalix.android.ui.safety.SafetyCheckInActivity;

import java.time.LocalDate;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SafetyCheckInTest {
    static int smsCount(String phone) {
        int n = 0;
        // A prefix match, so a number that is the start of a longer one would count that one's
        // messages too.
        for (String l : AppHost.backend().log()) if (l.startsWith("SMS to " + phone)) n++;
        return n;
    }

    /** Writes string values into the signed-in user's safety store, as a past day would have left them. */
    static void store(Context ctx, String... keyValues) throws Exception {
        // Built from the current user's id, so it must be called after a login. Later keys in this
        // class use the same user_<id>_ layout.
        String p = "user_" + UserManager.currentUserId() + "_";
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> PreferencesKt.edit(SafetyDataStoreKt.getSafetyDataStore(ctx), (prefs, c) -> {
            // keyValues alternates key and value. An odd count makes keyValues[i + 1] go out of
            // bounds, for example length 3 at i = 2.
            for (int i = 0; i < keyValues.length; i += 2) {
                ((MutablePreferences) prefs).set(PreferencesKeys.stringKey(p + keyValues[i]), keyValues[i + 1]);
            }
            // The edit block is a suspend lambda and must return Unit.
            return Unit.INSTANCE;
        }, cont));
    }

    static String text(AppHost host, String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /**
     * Opens the emergency dialog, confirms sending and waits for the send to finish.
     */
    void sendAlert(AppHost host) {
        host.tap("llEmergency");
        host.tap("立即发送");
        host.waitMs(500);
    }

    @Test
    public void fragmentContactCheckInEmergencySmsAndQuota() throws Exception {
        AppHost host = new AppHost();
        TestLogin.login(host.app, "13800001111");
        host.start("com.zalvalix.android.ui.main.MainActivity");
        host.showTab("nav_safety");
        SafetyCheckInFragment f = (SafetyCheckInFragment) ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentByTag("safety_fragment");
        // Showing the tab must leave exactly one entry of the unique periodic check-in work.
        assertEquals(1, WorkManager.getInstance(host.app).getWorkInfosForUniqueWork(SafetyCheckInWorker.UNIQUE_WORK_NAME).get().size());

        host.tap("btnCheckIn");
        // Check-in is refused until both name and contact phone are filled.
        assertEquals("请先填写姓名和紧急联系人手机号", ShadowToast.getTextOfLatestToast());
        host.tap("llNameInput");
        host.type("etInput", "张三");
        host.tap("btnConfirm");
        host.tap("llPhoneInput");
        host.type("etInput", "13912345678");
        host.tap("btnConfirm");
        host.waitMs(500);
        // The fragment masks the contact: the name keeps its first character, and the phone shows
        // its first three and last four digits, so 13912345678 becomes 139****5678.
        assertEquals("张*", text(host, "tvNameValue"));
        assertEquals("139****5678", text(host, "tvPhoneValue"));

        host.tap("btnCheckIn");
        host.waitMs(500);
        assertTrue(f.profile.isCheckedIn);
        assertEquals(1, f.profile.consecutiveDays);
        assertEquals("今日已签到 · 点按同步", text(host, "tvCheckInStatus"));
        // A second tap on the same day only syncs, so the total stays at 1.
        host.tap("btnCheckIn");
        host.waitMs(500);
        assertEquals(1, f.profile.totalCheckIns);

        // Five alerts use up the daily quota, all five reach the contact, and a sixth is refused
        // with a toast.
        for (int i = 0; i < 5; i++) sendAlert(host);
        assertEquals(5, smsCount("13912345678"));
        assertEquals("剩余0次", text(host, "tvEmergencyRemaining"));
        host.tap("llEmergency");
        assertEquals("今日次数已用完，请明日再使用", ShadowToast.getTextOfLatestToast());

        // the next day the daily limit is fresh but the free total is used up: a rewarded ad or VIP
        store(host.app, "safety_last_non_vip_alert_date", LocalDate.now().minusDays(1).toString());
        host.settle();
        // The ad SDK is initialised with an empty listener so a rewarded ad can be offered and
        // played.
        PangleAdManager.init(host.app, new SdkInitListener() { public void onError(String r) {} public void onReady() {} });
        host.waitMs(1000);
        host.tap("llEmergency");
        host.tap("观看广告");
        // Polls up to 20 × 300 ms, about six seconds, for the ad reward to add one free alert.
        for (int k = 0; k < 20 && f.profile.emergencyAlertRemainingTotal == 0; k++) host.waitMs(300);
        assertEquals(1, f.profile.emergencyAlertRemainingTotal);
        sendAlert(host);
        // The rewarded alert is the sixth SMS. With the free total used again, the dialog's
        // membership option opens the VIP purchase screen.
        assertEquals(6, smsCount("13912345678"));
        host.tap("llEmergency");
        host.tap("开通会员");
        assertTrue(host.top() instanceof VipPurchaseActivity);
    }

    @Test
    public void fragmentShowsTheContactSavedEarlier() throws Exception {
        AppHost host = new AppHost();
        TestLogin.login(host.app, "13800003333");
        // The contact is written to the store before the app starts, so the tab must read it at
        // load and show it masked.
        store(host.app, "safety_user_name", "王五", "safety_emergency_phone", "13612345678");
        host.start("com.zalvalix.android.ui.main.MainActivity");
        host.showTab("nav_safety");
        assertEquals("王*", text(host, "tvNameValue"));
        assertEquals("136****5678", text(host, "tvPhoneValue"));
    }

    @Test
    public void activityContactCheckInAndEmergencySms() throws Exception {
        AppHost host = new AppHost();
        TestLogin.login(host.app, "13800002222");
        SafetyCheckInActivity act = (SafetyCheckInActivity) host.start("com.zalvalix.android.ui.safety.SafetyCheckInActivity");
        host.tap("editNameButton");
        host.type("etInput", "李四");
        host.tap("btnConfirm");
        host.tap("editPhoneButton");
        host.type("etInput", "13712345678");
        host.tap("btnConfirm");
        host.waitMs(500);
        // Unlike the fragment's masked text, the activity's state holds the full name.
        assertEquals("李四", act.state.userName);
        host.tap("checkInButton");
        host.waitMs(500);
        assertTrue(act.state.isCheckedIn);
        host.tap("sendAlertButton");
        host.tap("立即发送");
        host.waitMs(500);
        assertEquals(1, smsCount("13712345678"));
        host.tap("backButton");
        assertTrue(act.isFinishing());
    }

    @Test
    public void pendingEmergencySmsIsRetriedUnderItsKeyAndSentOnce() throws Exception {
        AppHost host = new AppHost();
        TestLogin.login(host.app, "13800004444");
        int uid = UserManager.currentUserId();
        SafetyRepositoryFactory factory = new SafetyRepositoryFactory(host.app);
        try {
            // The backend first reports the send as pending, so nothing is logged and the
            // repository keeps a pending record for this user. On retry the success must carry the
            // request id from the first field of that record. The SMS is logged only once, and
            // finally restores the backend's shared status.
            AppHost.backend().emergencySmsStatus = "pending";
            SendStatus first = send(factory, uid);
            assertTrue(first instanceof SendPending);
            String pending = host.app.getSharedPreferences("safety_sms_pending", 0).getString("pending_" + uid + "_manual", "");
            assertEquals(0, smsCount("13512345678"));
            AppHost.backend().emergencySmsStatus = "sent";
            SendStatus retry = send(factory, uid);
            assertEquals(pending.split("\\|")[0], ((SendSuccess) retry).requestId);
            assertEquals(1, smsCount("13512345678"));
        } finally {
            AppHost.backend().emergencySmsStatus = "sent";
        }
    }

    @Test
    public void checkInStreakGrowsAfterYesterdayAndRestartsAfterAGap() throws Exception {
        AppHost host = new AppHost();
        TestLogin.login(host.app, "13800005555");
        int uid = UserManager.currentUserId();
        CheckInRepository repo = new CheckInRepository(host.app);
        store(host.app, "safety_user_name", "钱七", "safety_emergency_phone", "13412345678",
                "safety_last_check_in_date", LocalDate.now().minusDays(1).toString());
        // The counters are ints, which the string-only store helper cannot write, so they are set
        // here with intKey. With a last check-in yesterday and 3 consecutive days, the next
        // check-in makes 4 and 4.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> PreferencesKt.edit(SafetyDataStoreKt.getSafetyDataStore(host.app), (prefs, c) -> {
            ((MutablePreferences) prefs).set(PreferencesKeys.intKey("user_" + uid + "_safety_consecutive_days"), 3);
            ((MutablePreferences) prefs).set(PreferencesKeys.intKey("user_" + uid + "_safety_total_check_ins"), 3);
            return Unit.INSTANCE;
        }, cont));
        SafetyCheckInState after = checkIn(repo, uid);
        assertEquals(4, after.consecutiveDays);
        assertEquals(4, after.totalCheckIns);
        // A second check-in on the same day keeps the streak at 4.
        assertEquals(4, checkIn(repo, uid).consecutiveDays);

        // With the last check-in three days back, the streak restarts at 1 while the total still
        // grows to 5.
        store(host.app, "safety_last_check_in_date", LocalDate.now().minusDays(3).toString());
        after = checkIn(repo, uid);
        assertEquals(1, after.consecutiveDays);
        assertEquals(5, after.totalCheckIns);
    }

    static SafetyCheckInState checkIn(CheckInRepository repo, int uid) throws Exception {
        // Performs the check-in, then reads the first value the stored-state flow emits, which
        // reflects the write.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> repo.checkInForUser(uid, cont));
        return (SafetyCheckInState) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> FlowKt.first(repo.getStoredState(), cont));
    }

    static SendStatus send(SafetyRepositoryFactory factory, int uid) throws Exception {
        return (SendStatus) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> SafetyRepositoryCallsKt.sendEmergencySms(factory, uid, "赵六", "13512345678", false, cont));
    }
}
