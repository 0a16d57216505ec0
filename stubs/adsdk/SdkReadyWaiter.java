package adsdk;

import app.adsdk.SdkStartCallback;

/** Stand-in for Pangle's TTAdSdk.start (see {@link AdSdkStarter}), under a third name. */
public final class SdkReadyWaiter extends AdSdkStarter {

    private SdkReadyWaiter() {
    }

    public static void await(SdkStartCallback callback) {
        start(callback);
    }
}
