/*
 * Drives MainActivity through an AppHost under Robolectric to check the bottom bar's tabs, the
 * double-back exit, the long press on the bar, the redirect to login without a usable session, and
 * the expired-session dialog. Most tests enter through TestLogin.openMain. That method logs in a
 * fresh user and sets the static SignInPrompter.dialogShown flag, so the daily sign-in prompt does
 * not cover the screen. A test that needs the prompt to run again clears that flag itself.
 */
package com.zalvalix.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvalix.android.R;
import com.zalvalix.android.host.AppHost;
import com.zalvalix.android.ui.auth.LoginActivity;
import com.zalvalix.android.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.session.SessionStore;
import app.signin.SignInPrompter;

/** The main screen's tabs, back to exit, ad-status long press, login gate and session expiry. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own host and
     * activity stack.
     */
    private final AppHost host = new AppHost();

    @Test
    public void tabsShowOneFragmentEachAlsoAfterRecreation() {
        MainActivity main = TestLogin.openMain(host);
        // The bar must hold exactly two items, with neither the AI entry nor the safety entry
        // present in the menu.
        Menu menu = ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getMenu();
        assertEquals(2, menu.size());
        assertNull(menu.findItem(R.id.nav_ai));
        assertNull(menu.findItem(R.id.nav_safety));

        // Tabs are tapped by their label text. Switching shows one tagged fragment and hides the
        // other.
        host.tap("我的");
        FragmentManager fm = main.getSupportFragmentManager();
        assertTrue(fm.findFragmentByTag("profile_fragment").isVisible());
        assertTrue(fm.findFragmentByTag("script_fragment").isHidden());
        // Going away and coming back must reuse the existing fragments. The count stays at two
        // instead of growing with each switch.
        host.tap("文案");
        host.tap("我的");
        assertEquals(2, fm.getFragments().size());

        // recreate() replaces the top activity, so the reference is fetched again from host.top().
        // The restored fragments must not be doubled by newly created ones, and the profile tab
        // must still be the selected, visible one.
        host.stack.get(host.stack.size() - 1).recreate();
        main = (MainActivity) host.top();
        assertEquals(R.id.nav_profile, main.currentTab);
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("profile_fragment").isVisible());
    }

    @Test
    public void secondBackWithinTwoSecondsExits() {
        MainActivity main = TestLogin.openMain(host);
        // The first back press only shows the exit hint. After 2100 ms of real time the next press
        // falls outside the two-second window, so it re-arms the hint and the activity stays. The
        // third press, inside the window, destroys it.
        host.back();
        assertEquals("再次点击退出应用", ShadowToast.getTextOfLatestToast());
        AppHost.idleReal(2100);
        host.back();
        assertFalse(main.isFinishing());
        host.back();
        assertTrue(main.isDestroyed());
    }

    @Test
    public void longPressOnTheBarShowsTheAdSdkStatus() {
        TestLogin.openMain(host);
        // The long press is addressed by the bar's view id name, not by a label.
        host.longTap("bottom_navigation");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("广告SDK状态"));
    }

    @Test
    public void withoutSessionItOpensLogin() {
        // With no stored login, starting the main screen lands on LoginActivity instead.
        host.start(MainActivity.class.getName());
        assertTrue(host.top() instanceof LoginActivity);
        // A saved user with an empty token still counts as not logged in, so the start is
        // redirected again.
        new SessionStore(host.app).saveLogin(TestLogin.login(host.app), "");
        host.start(MainActivity.class.getName());
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void rejectedSessionShowsTheExpiredDialogAndLeadsToLogin() {
        // Opened once with the valid session, so its first-load import is done; then left, and
        // opened again by a new process whose daily sign-in check meets the rejection after resume.
        TestLogin.openMain(host);
        // The first back press arms the exit hint and the second closes the screen, which leaves
        // the stack empty so the next start behaves like a fresh launch.
        host.back();
        host.back();
        assertTrue(host.stack.isEmpty());
        // Cleared so the new launch runs the daily sign-in check again.
        SignInPrompter.dialogShown = false;
        SessionStore session = new SessionStore(host.app);
        // Keeps the stored user but swaps in a token that the backend rejects.
        session.saveLogin(session.getUser(), "expired-token");
        host.start(MainActivity.class.getName());
        // Gives the sign-in check time to fail and show the expired dialog.
        host.waitMs(500);

        host.tap("立即登录");
        assertTrue(host.top() instanceof LoginActivity);
        // The main screen is gone, leaving the login screen as the only activity.
        assertEquals(1, host.stack.size());
    }
}
