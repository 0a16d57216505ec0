package com.adsdk.video;

import adsdk.AdSdk;
import adsdk.RewardVideoInteractionListener;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.lorradex.rewards.RewardedVideoAd;

import mediation.RewardMediationManager;

/**
 * Stand-in for Pangle's TTRewardVideoAd (see {@link com.lorradex.va.RewardVideoAd}): the loaded ad.
 * showRewardVideoAd plays it: onAdShow at once, then after AdSdk.videoMillis onVideoComplete,
 * onRewardVerify(true, amount, {reward_name, reward_amount}) and onAdClose. With
 * AdSdk.watchToEnd false the user leaves early: onAdSkip and onAdClose, no reward. Showing a
 * destroyed ad, or showing it twice, ends in onVideoError.
 */
public class RewardVideoAd extends RewardedVideoAd {
    public final String codeId;
    public final String rewardName;
    public final int rewardAmount;
    private final RewardMediationManager mediationManager;
    private RewardVideoInteractionListener listener;
    private boolean shown;

    public RewardVideoAd(String codeId, String rewardName, int rewardAmount) {
        this.codeId = codeId;
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
        this.mediationManager = new RewardMediationManager(codeId);
    }

    @Override
    public RewardMediationManager getMediationManager() {
        return mediationManager;
    }

    @Override
    public void setRewardAdInteractionListener(RewardVideoInteractionListener listener) {
        this.listener = listener;
    }

    public RewardVideoInteractionListener getRewardAdInteractionListener() {
        return listener;
    }

    public boolean isShown() {
        return shown;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        final RewardVideoInteractionListener l = listener;
        if (l == null) return;
        Handler handler = AdSdk.handler();
        if (shown || mediationManager.isDestroyed() || activity == null) {
            handler.post(l::onVideoError);
            return;
        }
        shown = true;
        final boolean toEnd = AdSdk.watchToEnd;
        handler.post(l::onAdShow);
        handler.postDelayed(() -> {
            if (mediationManager.isDestroyed()) return;
            if (toEnd) {
                l.onVideoComplete();
                Bundle extra = new Bundle();
                extra.putString("reward_name", rewardName);
                extra.putInt("reward_amount", rewardAmount);
                l.onRewardVerify(true, rewardAmount, extra);
            } else {
                l.onAdSkip();
                l.onVideoSkip(true);
            }
            l.onAdClose();
        }, AdSdk.videoMillis);
    }
}
