package gdt;

/** Stand-in for an internal of the GroMore GDT adapter that ads.adapter2.AdListenerAdapter names; only what that class names. The app never calls it. */
public class AdSession {
    public final AdNetwork[] networks;
    public final AdCache[] caches;
    public final AdReporter reporter;

    public AdSession(AdNetwork first, AdNetwork second, AdNetwork third, AdNetwork fourth, AdCache firstCache, AdCache secondCache, AdReporter reporter) {
        this.networks = new AdNetwork[]{first, second, third, fourth};
        this.caches = new AdCache[]{firstCache, secondCache};
        this.reporter = reporter;
    }
}
