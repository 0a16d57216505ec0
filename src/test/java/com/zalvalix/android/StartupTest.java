/*
 * Robolectric tests of app start-up under privacy consent. A splash launch shows one consent
 * dialog. Agreeing stores the consent and its time, initializes analytics and the ad SDK and moves
 * on to login, while refusing finishes the splash with analytics disabled. Revoking consent keeps
 * analytics off for the rest of the process even if the stored flag is set again. State is read
 * from the privacy_settings preferences and the application's initState.
 */
package com.zalvalix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.zalvalix.android.host.AppHost;
import com.zalvalix.android.ui.auth.LoginActivity;
import com.zalvalix.android.ui.splash.SplashActivity;

import app.ads.PangleAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import analytics.InitState;

/** Start, privacy consent, analytics and ad SDK start-up, routing. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private final ZalvalixApplication app = (ZalvalixApplication) RuntimeEnvironment.getApplication();

    private SharedPreferences privacy() {
        return app.getSharedPreferences("privacy_settings", 0);
    }

    @Test
    public void privacyDialogAgreeStartsSdksAndOpensLogin() {
        AppHost host = new AppHost();
        Activity splash = host.launch();
        assertTrue(splash instanceof SplashActivity);
        assertEquals(1, host.dialogs().size());
        host.find("隐私政策与用户协议");

        host.tap("同意并继续");

        assertTrue(privacy().getBoolean("privacy_consent", false));
        assertTrue(privacy().contains("first_consent_time"));
        assertEquals(InitState.INITIALIZED, app.initState);
        assertTrue(PangleAdManager.sdkInitialized);
        assertTrue(splash.isFinishing());
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void returningToThePrivacyDialogKeepsOneDialog() {
        AppHost host = new AppHost();
        host.launch();
        // A full stop-and-restart of the splash must not show the consent dialog a second time.
        host.stack.get(0).pause().stop().restart().start().resume();
        host.settle();
        assertEquals(1, host.dialogs().size());
    }

    @Test
    public void refusingClosesTheAppWithoutAnalytics() {
        AppHost host = new AppHost();
        Activity splash = host.launch();

        host.tap("不同意");

        assertTrue(splash.isFinishing());
        assertFalse(privacy().getBoolean("privacy_consent", false));
        assertEquals(InitState.DISABLED, app.initState);
    }

    @Test
    public void initAnalyticsRefusesWithoutConsent() {
        // With no stored consent, initAnalytics returns false and leaves the state at
        // NOT_INITIALIZED rather than moving it to DISABLED.
        assertFalse(app.initAnalytics());
        assertEquals(InitState.NOT_INITIALIZED, app.initState);
    }

    @Test
    public void revokedConsentStaysDisabledInThisProcess() {
        // commit writes synchronously, so initAnalytics sees the consent on the next line.
        privacy().edit().putBoolean("privacy_consent", true).commit();
        assertTrue(app.initAnalytics());

        app.revokePrivacyConsent();

        assertEquals(InitState.DISABLED, app.initState);
        assertFalse(privacy().getBoolean("privacy_consent", true));
        // Setting the flag back to true shows that DISABLED, once reached, wins over the stored
        // consent.
        privacy().edit().putBoolean("privacy_consent", true).commit();
        assertFalse(app.initAnalytics());
        assertEquals(InitState.DISABLED, app.initState);
    }
}
