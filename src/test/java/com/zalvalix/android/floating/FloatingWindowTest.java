/*
 * Covers two things: the gate in MainActivity that stands before the floating prompter window, and
 * FloatingWindowService itself. The gate tests log in with TestLogin.openMain, grant overlay
 * through AppHost, then tap a script row or call startFloatingWindow. They advance simulated time
 * with waitMs so the rewarded ad from AdSdk can play, and find the started service with window().
 * The window tests build the service directly with startWindow, then drive its views, touch events
 * and settings panel, reading its fields to check state.
 */
package com.zalvalix.android.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalvalix.FloatingWindowService;
import com.zalvalix.android.R;
import com.zalvalix.android.host.AppHost;
import com.zalvalix.android.main.TestLogin;
import com.zalvalix.android.ui.main.MainActivity;
import com.zalvalix.android.ui.pay.VipPurchaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import adsdk.AdSdk;
import app.ads.PangleAdManager;
import app.session.SessionStore;

/** Unlocking the floating prompter window (VIP, rewarded ad, overlay permission) and the window. */
@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {
    /**
     * JUnit creates a new test instance per method, so each test gets a fresh host.
     */
    private final AppHost host = new AppHost();

    /**
     * Returns the first FloatingWindowService among the services the host has started, or null;
     * tests use null to prove that no window was opened.
     */
    private FloatingWindowService window() {
        for (ServiceController<? extends Service> s : host.services) {
            if (s.get() instanceof FloatingWindowService) return (FloatingWindowService) s.get();
        }
        return null;
    }

    /**
     * Builds the service with a show intent carrying title T and the given content, then runs
     * create and one startCommand so its views exist before the test touches them.
     */
    private FloatingWindowService startWindow(String content) {
        Intent show = new Intent(host.app, FloatingWindowService.class)
                .putExtra("action", "show").putExtra("title", "T").putExtra("content", content);
        return Robolectric.buildService(FloatingWindowService.class, show).create().startCommand(0, 1).get();
    }

    @Test
    public void scriptRowUnlocksTheWindowWithARewardedAd() {
        TestLogin.openMain(host);
        // Overlay is granted up front, so the gate moves on to the VIP-or-ad choice instead of
        // asking for the permission.
        host.grant("overlay");
        // The add button creates a script, so the main list has a row whose start label can be
        // tapped.
        host.tap("action_button");
        host.type("et_title", "悬浮台本");
        host.type("et_content", "第一行\n第二行");
        host.tap("btn_save");

        host.tap("开始提词");
        // As a non-VIP user the choice dialog offers the ad. Three seconds of simulated time lets
        // the ad finish and the window open with the script's title and two-line content.
        host.tap("观看广告");
        host.waitMs(3000);
        assertEquals("悬浮台本", window().titleText.getText().toString());
        assertEquals("第一行\n第二行", ((TextView) window().contentView).getText().toString());
    }

    @Test
    public void vipGetsTheWindowWithoutAnAd() {
        MainActivity main = TestLogin.openMain(host);
        // The session is updated with updateUserFields(1, null) before the call. The window then
        // opens with AdSdk.loadRequests still at 0, so no ad was even requested.
        new SessionStore(host.app).updateUserFields(1, null);
        host.grant("overlay");
        main.startFloatingWindow("标题", "内容");
        // settle runs the queued work, so the service has started before window() looks for it.
        host.settle();
        assertEquals("内容", ((TextView) window().contentView).getText().toString());
        assertEquals(0, AdSdk.loadRequests);
    }

    @Test
    public void withoutOverlayPermissionItAsksWithRequest1001() {
        MainActivity main = TestLogin.openMain(host);
        main.startFloatingWindow("标题", "内容");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        assertEquals(1001, asked.requestCode);

        // Granting before the result arrives lets the result handler see the permission and show
        // the success toast.
        host.grant("overlay");
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertEquals("悬浮窗权限已授权", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyVipOpensThePurchaseScreen() {
        MainActivity main = TestLogin.openMain(host);
        host.grant("overlay");
        main.startFloatingWindow("标题", "内容");
        // The choice dialog's VIP button opens the purchase screen with purchase_mode set to vip.
        host.tap("开通VIP");
        assertTrue(host.top() instanceof VipPurchaseActivity);
        assertEquals("vip", host.top().getIntent().getStringExtra("purchase_mode"));
    }

    @Test
    public void cancelledUnrewardedOrFailedAdsEndWithoutAWindow() {
        MainActivity main = TestLogin.openMain(host);
        host.grant("overlay");
        main.startFloatingWindow("标题", "内容");
        host.tap("观看广告");
        // Cancelling during the ad load clears the pending window data and the reward-ad
        // reference. No window appears even after the 3 s an ad takes elsewhere.
        host.tap("取消");
        assertNull(main.pendingFloatWindowData);
        assertNull(main.floatingRewardAd);
        host.waitMs(3000);
        assertNull(window());

        // With watchToEnd cleared the ad ends without its reward, and after 6 s the toast reports
        // the window still locked.
        AdSdk.watchToEnd = false;
        main.startFloatingWindow("标题", "内容");
        host.tap("观看广告");
        host.waitMs(6000);
        assertEquals("未获得广告奖励，悬浮窗尚未解锁", ShadowToast.getTextOfLatestToast());

        // After AdSdk.reset the ad is unavailable within 1 s. The loading dialog is gone, no
        // window opens, and no callbacks remain in PangleAdManager.pendingCallbacks.
        AdSdk.reset();
        main.startFloatingWindow("标题", "内容");
        host.tap("观看广告");
        host.waitMs(1000);
        assertEquals("广告暂不可用，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertNull(window());
        assertNull(main.loadingDialog);
        assertTrue(PangleAdManager.pendingCallbacks.isEmpty());
    }

    @Test
    public void adSdkNotReadyInTimeIsInitialisedAgainOnTheNextTry() {
        MainActivity main = TestLogin.openMain(host);
        host.grant("overlay");
        main.startFloatingWindow("标题", "内容");
        host.tap("观看广告");
        // The SDK is reset right after the tap, so the ad is not ready in time. Waiting 15.5 s of
        // simulated time ends the wait with the unavailable toast.
        AdSdk.reset();
        host.waitMs(15500);
        assertEquals("广告暂不可用，请稍后重试", ShadowToast.getTextOfLatestToast());

        // The next try initialises the SDK again, so this time the ad plays and the window opens
        // within 3 s.
        main.startFloatingWindow("标题", "内容");
        host.tap("观看广告");
        host.waitMs(3000);
        assertEquals("内容", ((TextView) window().contentView).getText().toString());
    }

    @Test
    public void windowPlaysAfterTheCountdownAndTakesItsSettings() {
        StringBuilder text = new StringBuilder();
        // Two hundred lines make the content taller than the window, so scrolling shows up as a
        // scrollY above 0.
        for (int i = 0; i < 200; i++) text.append("第").append(i).append("行提词内容\n");
        FloatingWindowService w = startWindow(text.toString());

        // Play first shows a countdown, and scrolling only starts after it; hence the 5100 ms
        // wait, then one more second to move the text.
        w.playPauseButton.performClick();
        assertEquals(View.VISIBLE, w.countdownView.getVisibility());
        host.waitMs(5100);
        assertTrue(w.scrolling);
        host.waitMs(1000);
        assertTrue(w.scrollView.getScrollY() > 0);

        // The swatch children of text_colors and background_colors follow the order of TEXT_COLORS
        // and BACKGROUND_COLORS, so child 2 and child 1 map to those array entries.
        w.floatingView.findViewById(R.id.btn_settings).performClick();
        ((LinearLayout) w.settingsPanel.findViewById(R.id.text_colors)).getChildAt(2).performClick();
        ((LinearLayout) w.settingsPanel.findViewById(R.id.background_colors)).getChildAt(1).performClick();
        assertEquals(FloatingWindowService.TEXT_COLORS[2], ((TextView) w.contentView).getCurrentTextColor());
        assertEquals(FloatingWindowService.BACKGROUND_COLORS[1], w.backgroundColor);
        SeekBar size = w.settingsPanel.findViewById(R.id.seek_text_size);
        // The seek bar's listener is called directly with progress 60, as if from the user; the
        // text size and the label must both read 60 px.
        shadowOf(size).getOnSeekBarChangeListener().onProgressChanged(size, 60, true);
        assertEquals(60f, ((TextView) w.contentView).getTextSize(), 0.1f);
        assertEquals("60px", ((TextView) w.settingsPanel.findViewById(R.id.text_size_value)).getText().toString());
        // Closing the panel drops it to null, and opening settings again must still show it.
        w.settingsPanel.findViewById(R.id.btn_close_settings).performClick();
        assertNull(w.settingsPanel);
        w.floatingView.findViewById(R.id.btn_settings).performClick();
        assertTrue(w.settingsPanelShown);
    }

    @Test
    public void windowDragsMaximisesTogglesReplaysAndCloses() {
        FloatingWindowService w = startWindow("短内容");
        int x0 = w.layoutParams.x;
        int y0 = w.layoutParams.y;
        // A drag on the title bar from (100,100) to (150,130) must move the window by the finger's
        // 50 and 30 pixels.
        touch(w.floatingView.findViewById(R.id.title_bar), 100, 100, 150, 130);
        assertEquals(x0 + 50, w.layoutParams.x);
        assertEquals(y0 + 30, w.layoutParams.y);

        int width = w.layoutParams.width;
        View resize = w.floatingView.findViewById(R.id.btn_resize);
        // A touch with no movement on the resize button toggles maximised; the second one must
        // restore the width from before.
        touch(resize, 10, 10, 10, 10);
        assertTrue(w.maximized);
        touch(resize, 10, 10, 10, 10);
        assertFalse(w.maximized);
        assertEquals(width, w.layoutParams.width);

        // Two taps on the content leave it scrolling, and a third tap stops it.
        w.contentView.performClick();
        w.contentView.performClick();
        assertTrue(w.scrolling);
        w.contentView.performClick();
        assertFalse(w.scrolling);

        // Short content finishes within 6 s of play, countdown included. The replay button then
        // shows, and tapping it clears playbackFinished.
        w.playPauseButton.performClick();
        host.waitMs(6000);
        assertTrue(w.playbackFinished);
        assertEquals(View.VISIBLE, w.replayButton.getVisibility());
        w.replayButton.performClick();
        assertFalse(w.playbackFinished);

        // Closing must remove the window view and set floatingView to null.
        w.floatingView.findViewById(R.id.btn_close).performClick();
        assertNull(w.floatingView);
    }

    /**
     * Sends down, move and up, all stamped with the same time. When both points are equal the
     * gesture carries no drag distance, so it acts as a tap.
     */
    private static void touch(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
