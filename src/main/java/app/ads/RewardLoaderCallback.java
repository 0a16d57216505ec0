/*
 * SDK start-up listener for one host. On ready it posts action 4, which waits for the SDK and then
 * loads. On error it posts action 5, which fails the attempt, and the error message is not passed
 * on.
 */
package app.ads;

/**
 * 回调类 - RewardLoaderCallback
 */
public final class RewardLoaderCallback implements SdkInitListener {

    public final FloatingRewardAd host;

    public RewardLoaderCallback(FloatingRewardAd host) {
        this.host = host;
    }

    @Override
    public final void onReady() {
        FloatingRewardAd.post(host, new RewardAdAction(4, host));
    }

    @Override
    public final void onError(String message) {
        FloatingRewardAd.post(host, new RewardAdAction(5, host));
    }
}
