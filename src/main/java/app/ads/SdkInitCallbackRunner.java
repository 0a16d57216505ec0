/*
 * Runnable whose constructor mode picks one action. Modes 0 and 1 fail every listener waiting in
 * PangleAdManager.pendingCallbacks with a fixed reason (main-thread requirement or timeout) and
 * then empty the list. Modes 2 and 3 call InterstitialAds.loadInterstitial, and 4 or any other
 * value calls InterstitialAds.showAd.
 */
package app.ads;

public final class SdkInitCallbackRunner implements Runnable {

    private final int mode;

    public SdkInitCallbackRunner(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                java.util.ArrayList<SdkInitListener> list = PangleAdManager.pendingCallbacks;
                for (SdkInitListener listener : list) {
                    listener.onError("SDK初始化API必须在主线程中调用");
                }
                // Clearing after the loop means the success path in PangleInitRetryRunnable finds
                // no listeners left to call onReady on.
                list.clear();
                return;
            }
            case 1: {
                java.util.ArrayList<SdkInitListener> list = PangleAdManager.pendingCallbacks;
                for (SdkInitListener listener : list) {
                    listener.onError("SDK初始化超时");
                }
                list.clear();
                return;
            }
            case 2: {
                InterstitialAds.loadInterstitial();
                return;
            }
            case 3: {
                InterstitialAds.loadInterstitial();
                return;
            }
            case 4: {
                InterstitialAds.showAd();
                return;
            }
            default: {
                InterstitialAds.showAd();
                return;
            }
        }
    }
}
