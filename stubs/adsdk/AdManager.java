package adsdk;

import android.content.Context;

/** Stand-in for Pangle's TTAdManager (see {@link AdSdk}). */
public class AdManager {

    public String getSDKVersion() {
        return AdSdk.SDK_VERSION;
    }

    public AdNative createAdNative(Context context) {
        return new AdNative(context);
    }
}
