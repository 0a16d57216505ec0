package adsdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Pangle / GroMore ad SDK (com.bytedance.sdk.openadsdk.TTAdSdk), which no public
 * registry serves. It works on the device alone, with no network: after {@link SdkBootstrap#init}
 * it reports ready ({@link #getAdManager()} is non-null and has a version), loads rewarded and
 * full-screen videos at once, and plays a rewarded video by calling the listener the way the real
 * SDK does: shown, then after {@link #videoMillis} complete, reward verified (with the reward name
 * and amount of the request) and closed. A load asked for before init ends in onError.
 * The code reaches this one instance as AdSdk.INSTANCE, AdSdkHolder.instance,
 * AdSdkProvider.instance and app.adsdk.AdSdk.instance. Everything is static and runs on the main
 * looper; tests call {@link #reset()} between cases.
 */
public class AdSdk {
    public static final AdSdk INSTANCE = new AdSdk();

    public static final String SDK_VERSION = "stand-in-1.0";
    /** Error code the real SDK gives when a request comes before init. */
    public static final int ERROR_NOT_INITIALIZED = 40000;

    static volatile boolean initialized;
    static volatile SdkConfig config;
    static final AdManager manager = new AdManager();
    private static Handler handler;

    /** How long a simulated video plays before it completes and closes. */
    public static volatile long videoMillis = 1000L;
    /** False: the user closes the video early, so no reward is verified. */
    public static volatile boolean watchToEnd = true;
    /** Counts the load requests received, for tests. */
    public static volatile int loadRequests;

    protected AdSdk() {
    }

    /** Null until the SDK was initialised, as the readiness polling expects. */
    public AdManager getAdManager() {
        return initialized ? manager : null;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static SdkConfig getConfig() {
        return config;
    }

    /** The main-looper handler every answer is posted on (made again if the main looper changed). */
    public static synchronized Handler handler() {
        Looper main = Looper.getMainLooper();
        if (handler == null || handler.getLooper() != main) handler = new Handler(main);
        return handler;
    }

    /** Test helper: back to the state before init, with the default playback. */
    public static void reset() {
        initialized = false;
        config = null;
        videoMillis = 1000L;
        watchToEnd = true;
        loadRequests = 0;
        handler().removeCallbacksAndMessages(null);
    }
}
