package adsdk;

import com.lorradex.va.RewardVideoAd;

/** Stand-in for Pangle's TTAdNative.RewardVideoAdListener (see {@link AdSdk}). */
public interface RewardVideoLoadListener {
    void onError(int code, String message);

    void onAdLoaded(RewardVideoAd ad);

    void onAdVideoCached();

    void onAdCached(RewardVideoAd ad);
}
