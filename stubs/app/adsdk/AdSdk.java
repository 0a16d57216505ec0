package app.adsdk;

/** Stand-in accessor for the Pangle SDK instance (see {@link adsdk.AdSdk}); the same single instance. */
public final class AdSdk {
    public static final adsdk.AdSdk instance = adsdk.AdSdk.INSTANCE;

    private AdSdk() {
    }
}
