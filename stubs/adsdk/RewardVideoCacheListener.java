package adsdk;

import app.adsdk.SdkStartCallback;

/**
 * Stand-in for the start callback of Pangle's TTAdSdk (see {@link SdkStartCallback}) under the
 * method names RewardAdListener uses, plus its ready-to-show notice.
 */
public interface RewardVideoCacheListener extends SdkStartCallback {
    void onAdReadyToLoad();

    void onAdLoadFailed(int code, String message);

    void onRewardAdReady();

    @Override
    default void onSdkStart() {
        onAdReadyToLoad();
    }

    @Override
    default void onSdkStartError(int code, String message) {
        onAdLoadFailed(code, message);
    }
}
