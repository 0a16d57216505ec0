package adsdk;

/** Stand-in for Pangle's TTAdSdk.InitCallback (see {@link AdSdk}); by default it ignores the result. */
public class AdSdkCallback {

    public void success() {
    }

    public void fail(int code, String message) {
    }
}
