package com.zalvalix.android.host;

import android.app.Application;

import java.lang.reflect.Field;

import adsdk.AdSdk;
import app.ads.InterstitialAds;
import app.session.UserManager;
import app.session.SessionStore;
import app.signin.SignInPrompter;
import app.ads.PangleAdManager;
import app.scripts.data.ScriptRepository;
import com.zalvalix.android.database.AppDatabase;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import kotlin.LazyKt;
import sun.misc.Unsafe;

/**
 * Test-only: UserManager.sessionStore is a process-wide lazy bound to the first Application it saw;
 * Robolectric gives every test a new Application in the same sandbox, so each test rebinds it.
 */
public final class SessionReset {
    private SessionReset() {
    }

    public static void rebind(Application app) {
        try {
            Field u = Unsafe.class.getDeclaredField("theUnsafe");
            u.setAccessible(true);
            Unsafe unsafe = (Unsafe) u.get(null);
            Field f = UserManager.class.getDeclaredField("sessionStore");
            unsafe.putObject(unsafe.staticFieldBase(f), unsafe.staticFieldOffset(f), LazyKt.lazy(() -> new SessionStore(app)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The process-wide state that outlives one test in a shared sandbox: the ad SDK stand-in, the ad
     * manager's init queue, the home interstitial, the analytics stand-ins, the once-a-session
     * sign-in prompt, and the script database and repository bound to an earlier test's Application.
     */
    public static void statics() {
        AdSdk.reset();
        PangleAdManager.sdkInitialized = false;
        PangleAdManager.initStateSynced = false;
        PangleAdManager.pendingCallbacks.clear();
        InterstitialAds.release();
        MobclickAgent.reset();
        UMConfigure.reset();
        SignInPrompter.dialogShown = false;
        AppDatabase.instance = null;
        ScriptRepository.instance = null;
    }
}
