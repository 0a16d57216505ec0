package adsdk;

/** Stand-in accessor for the Pangle SDK instance (see {@link AdSdk}); the same single instance. */
public final class AdSdkProvider {
    public static final AdSdk instance = AdSdk.INSTANCE;

    private AdSdkProvider() {
    }
}
