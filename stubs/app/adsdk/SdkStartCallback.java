package app.adsdk;

/** Stand-in for Pangle's TTAdSdk.Callback (see {@link adsdk.AdSdk}): the answer to start(). */
public interface SdkStartCallback {
    void onSdkStart();

    void onSdkStartError(int code, String message);
}
