/*
 * Runnable posted to a handler to start an ad load; every type value leads to the same doLoadAd
 * call on the listener's manager, so type changes nothing.
 */
package app.ads;

public final class AdTask implements Runnable {
    public final int type;
    public final RewardVideoListener listener;

    public AdTask(RewardVideoListener listener, int type) {
        this.type = type;
        this.listener = listener;
    }

    @Override public void run() {
        switch (type) {
            case 0:
                listener.manager.doLoadAd();
                return;
            default:
                listener.manager.doLoadAd();
                return;
        }
    }
}
