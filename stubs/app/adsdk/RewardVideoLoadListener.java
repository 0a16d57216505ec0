package app.adsdk;

import com.adsdk.video.RewardVideoAd;

/**
 * Stand-in for Pangle's TTAdNative.RewardVideoAdListener (see {@link adsdk.RewardVideoLoadListener}),
 * with the method names RewardVideoListener uses; the SDK calls the base names.
 */
public interface RewardVideoLoadListener extends adsdk.RewardVideoLoadListener {
    void onAdLoadError(int code, String message);

    void onAdLoaded(RewardVideoAd ad);

    void onRewardVideoCached();

    void onAdCached(RewardVideoAd ad);

    @Override
    default void onError(int code, String message) {
        onAdLoadError(code, message);
    }

    @Override
    default void onAdLoaded(com.lorradex.va.RewardVideoAd ad) {
        onAdLoaded((RewardVideoAd) ad);
    }

    @Override
    default void onAdVideoCached() {
        onRewardVideoCached();
    }

    @Override
    default void onAdCached(com.lorradex.va.RewardVideoAd ad) {
        onAdCached((RewardVideoAd) ad);
    }
}
