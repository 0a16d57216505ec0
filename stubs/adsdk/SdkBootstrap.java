package adsdk;

import android.content.Context;

/** Stand-in for Pangle's TTAdSdk.init (see {@link AdSdk}). */
public final class SdkBootstrap {

    private SdkBootstrap() {
    }

    /** Initialises at once; an empty app id fails, as with the real SDK. */
    public static void init(Context context, SdkConfig config) {
        if (context == null || config == null || config.appId == null || config.appId.isEmpty()) {
            if (config != null && config.initCallback != null) config.initCallback.fail(4000, "app id is empty");
            return;
        }
        AdSdk.config = config;
        AdSdk.initialized = true;
        if (config.initCallback != null) config.initCallback.success();
    }
}
