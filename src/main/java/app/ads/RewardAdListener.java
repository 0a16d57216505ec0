/*
 * One listener object takes the SDK's load, cache and interaction callbacks for one host. A
 * handled callback does no work on the calling thread. It posts an action to the host's
 * main-thread handler, so every state change happens there in posting order. Callbacks with empty
 * bodies (video cached, bar click, video skip, video complete) are ignored.
 */
package app.ads;

import adsdk.RewardVideoCacheListener;
import adsdk.RewardVideoInteractionListener;
import adsdk.RewardVideoLoadListener;

import android.os.Bundle;

import com.lorradex.va.RewardVideoAd;

/**
 * 奖励视频监听器 - RewardAdListener
 * 处理广告加载、显示、奖励验证等回调
 */
public final class RewardAdListener implements
    RewardVideoLoadListener,
    RewardVideoInteractionListener,
    RewardVideoCacheListener {

    public final FloatingRewardAd host;

    public RewardAdListener(FloatingRewardAd host) {
        this.host = host;
    }

    @Override
    public void onAdLoaded(RewardVideoAd ad) {
        // The loaded ad is stored and then shown at once, through SetAdHandlerAction id 1.
        FloatingRewardAd.post(host, new SetAdHandlerAction(host, ad, 1));
    }

    @Override
    public void onAdVideoCached() {
    }

    @Override
    public void onRewardVerify(boolean valid, int count, Bundle extra) {
        // valid is passed as the action's verified flag.
        FloatingRewardAd.post(host, new UpdateRewardStateAction(host, valid));
    }

    @Override
    public void onAdShow() {
        FloatingRewardAd.post(host, new RewardAdAction(3, host));
    }

    @Override
    public void onError(int code, String message) {
        // Only the numeric code is passed on, and the SDK's message is not.
        FloatingRewardAd.post(host, new RewardLoadFailedAction(code, host));
    }

    @Override
    public void onAdVideoBarClick() {
    }

    @Override
    public void onAdClose() {
        // Closing finishes the attempt: rewarded if the reward was verified, otherwise after a short
        // wait for a late verification.
        FloatingRewardAd.post(host, new RewardAdAction(2, host));
    }

    @Override
    public void onVideoError() {
        // Playback failed: the attempt ends unrewarded, unless the reward already finished it.
        FloatingRewardAd.post(host, new RewardAdAction(1, host));
    }

    @Override
    public void onAdSkip() {
        // A skip is handled like a show: if no show came first, it sets shown, cancels the load
        // timeout and calls onShown.
        FloatingRewardAd.post(host, new RewardAdAction(3, host));
    }

    @Override
    public void onVideoSkip(boolean f) {
    }

    @Override
    public void onAdReadyToLoad() {
        FloatingRewardAd.post(host, new RewardAdAction(7, host));
    }

    @Override
    public void onAdCached(RewardVideoAd ad) {
        // The cached ad is only stored, with id 0. Showing waits for onRewardAdReady.
        FloatingRewardAd.post(host, new SetAdHandlerAction(host, ad, 0));
    }

    @Override
    public void onRewardAdReady() {
        FloatingRewardAd.post(host, new RewardAdAction(0, host));
    }

    @Override
    public void onAdLoadFailed(int errorCode, String errorMessage) {
        FloatingRewardAd.post(host, new RewardAdAction(6, host));
    }

    @Override
    public void onVideoComplete() {
    }
}
