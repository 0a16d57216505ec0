package app.adsdk;

/** Stand-in for Pangle's TTAdSdk.start (see {@link adsdk.AdSdkStarter}), under a second name. */
public final class AdSdkStarter extends adsdk.AdSdkStarter {

    private AdSdkStarter() {
    }
}
