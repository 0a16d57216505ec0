/*
 * Checks the daily sign-in prompt that MainActivity shows, and the separate SignInActivity,
 * against the AppHost backend. This includes failed calls, the don't-remind-today choice and the
 * reward on the thirtieth day. Users come from TestLogin.login, which leaves
 * SignInPrompter.dialogShown untouched, so the main screen can show its prompt. That flag is
 * static, so tests clear it before reopening the main screen. Otherwise a missing dialog would
 * come from the flag rather than from the rule under test.
 */
package com.zalvalix.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zalvalix.android.auth.Accounts;
import com.zalvalix.android.host.AppHost;
import com.zalvalix.android.model.User;
import com.zalvalix.android.ui.main.MainActivity;
import com.zalvalix.android.ui.signin.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import app.session.UserManager;
import app.session.SessionStore;
import app.signin.SignInPrompter;
import backend.BackendServer;

/** The daily sign-in prompt on the main screen and the full-screen sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private final AppHost host = new AppHost();

    /**
     * Looks a view up by its id name; the lookup fails with a cast error if that view is not a
     * TextView.
     */
    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private void openMain() {
        host.start(MainActivity.class.getName());
        // Waits a second so the prompt has loaded the sign-in status before its views are read.
        host.waitMs(1000);
    }

    @Test
    public void mainScreenPromptChecksIn() {
        TestLogin.login(host.app);
        openMain();
        // A brand-new user starts with zero sign-in days.
        assertEquals("0", text("ci_total_days"));

        // After the check-in the button switches to its done label and the total moves from 0 to
        // 1. Two seconds later the dialog has closed on its own, while the shown flag stays set.
        host.tap("立即签到");
        assertEquals("今日已签到", text("ci_checkin_button"));
        assertEquals("1", text("ci_total_days"));
        host.waitMs(2000);
        assertTrue(host.dialogs().isEmpty());
        assertTrue(SignInPrompter.dialogShown);
    }

    @Test
    public void signInScreenChecksIn() {
        TestLogin.login(host.app);
        // The sign-in screen is opened directly, without going through the main screen.
        SignInActivity screen = (SignInActivity) host.open(new Intent(host.app, SignInActivity.class));
        host.waitMs(1500);
        assertEquals("立即签到", screen.btnCheckIn.getText().toString());

        host.tap("立即签到");
        host.waitMs(1500);
        assertEquals("今日已签到", screen.btnCheckIn.getText().toString());
        assertEquals("1", screen.tvTotalDays.getText().toString());
    }

    @Test
    public void failedCallsLeaveTheCheckInButtonReady() {
        User user = TestLogin.login(host.app);
        String token = new SessionStore(host.app).getAccessToken();
        openMain();
        SignInActivity screen = (SignInActivity) host.open(new Intent(host.app, SignInActivity.class));
        host.waitMs(1500);
        // Checking in on the backend first makes the screen's own attempt a second check-in for
        // today. It fails, and the button must keep its ready label so the user can retry.
        Accounts.post("activity/signin/checkin", "{}", token);
        host.tap("立即签到");
        host.waitMs(500);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("签到失败"));
        assertEquals("立即签到", screen.btnCheckIn.getText().toString());

        // Back closes the sign-in screen and returns to the main screen's prompt. A failed
        // check-in there must also leave its button ready.
        host.back();
        host.tap("立即签到");
        host.waitMs(500);
        assertEquals("立即签到", text("ci_checkin_button"));

        // With a rejected token, even loading the status fails. The button still shows its ready
        // label rather than a stale or blank one.
        new SessionStore(host.app).saveLogin(user, "expired-token");
        screen = (SignInActivity) host.open(new Intent(host.app, SignInActivity.class));
        host.waitMs(1500);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("获取签到状态失败"));
        assertEquals("立即签到", screen.btnCheckIn.getText().toString());
    }

    @Test
    public void promptIsSkippedWhenDismissedForTodayOrAlreadyCheckedIn() {
        TestLogin.login(host.app);
        openMain();
        // Choosing not to be reminded today and then closing the dialog must persist the choice.
        // The reopen happens with the static flag cleared, so only that stored choice can suppress
        // the prompt.
        host.tap("今日不再提醒");
        host.tap("ci_close_button");
        SignInPrompter.dialogShown = false;
        openMain();
        assertTrue(host.dialogs().isEmpty());

        // A second case uses a new user who has already checked in on the backend. The prompt is
        // skipped because today is already done.
        TestLogin.login(host.app);
        Accounts.post("activity/signin/checkin", "{}", new SessionStore(host.app).getAccessToken());
        SignInPrompter.dialogShown = false;
        openMain();
        assertTrue(host.dialogs().isEmpty());
    }

    @Test
    public void promptClosedWithTheBackKeyKeepsDontShowToday() {
        TestLogin.login(host.app);
        openMain();
        host.tap("今日不再提醒");
        // The back key closes the dialog instead of the close button. The don't-remind choice must
        // be saved on this path too.
        host.back();
        SignInPrompter.dialogShown = false;
        openMain();
        assertTrue(host.dialogs().isEmpty());
    }

    @Test
    public void thirtiethDayGrantsVipAndShowsTheReward() {
        TestLogin.login(host.app);
        String token = new SessionStore(host.app).getAccessToken();
        try {
            // Twenty-nine check-ins go straight to the backend, each followed by moving the
            // backend's day forward by one. The UI tap then lands on a new day as the thirtieth
            // check-in, which grants VIP.
            for (int day = 0; day < 29; day++) {
                Accounts.post("activity/signin/checkin", "{}", token);
                BackendServer.advanceDays(1);
            }
            openMain();
            host.tap("立即签到");
            host.waitMs(1000);
            assertEquals("恭喜获得1个月VIP会员！", ShadowToast.getTextOfLatestToast());
            assertTrue(UserManager.isVip());
        } finally {
            // Runs even when an assertion fails, so the shifted backend day does not carry into
            // other tests.
            BackendServer.setToday(null);
        }
    }
}
