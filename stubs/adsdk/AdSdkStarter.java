package adsdk;

import app.adsdk.SdkStartCallback;

/**
 * Stand-in for Pangle's TTAdSdk.start(Callback) (see {@link AdSdk}): answers on the main looper,
 * success once the SDK was initialised, an error before.
 */
public class AdSdkStarter {

    protected AdSdkStarter() {
    }

    public static void start(SdkStartCallback callback) {
        AdSdk.handler().post(() -> {
            if (AdSdk.initialized) {
                callback.onSdkStart();
            } else {
                callback.onSdkStartError(AdSdk.ERROR_NOT_INITIALIZED, "SDK not initialized");
            }
        });
    }
}
