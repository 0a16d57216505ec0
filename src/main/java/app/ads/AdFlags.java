package app.ads;

public final class AdFlags {
    public boolean enabled;
    public boolean loaded;
    public boolean cached;

    /**
     * A disabled ad is never ready. An enabled one needs either loaded or cached.
     */
    public boolean isReady() {
        return enabled && (loaded || cached);
    }
}
