package app.ads;

public final class AdFlags {
    public boolean rewardVerified;
    public boolean closed;
    public boolean finished;

    /**
     * Without a verified reward it is never ready. With one it needs either closed or finished.
     */
    public boolean isReady() {
        return rewardVerified && (closed || finished);
    }
}
