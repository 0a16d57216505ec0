package com.lorradex.va;

import adsdk.RewardVideoInteractionListener;

import android.app.Activity;

import mediation.RewardMediationManager;

/**
 * Stand-in for Pangle's TTRewardVideoAd (see adsdk.AdSdk). com.lorradex.rewards.RewardedVideoAd and
 * com.adsdk.video.RewardVideoAd are the same ad under the other names the code uses; the SDK
 * stand-in hands out com.adsdk.video.RewardVideoAd.
 */
public abstract class RewardVideoAd {

    public abstract RewardMediationManager getMediationManager();

    public abstract void setRewardAdInteractionListener(RewardVideoInteractionListener listener);

    public abstract void showRewardVideoAd(Activity activity);
}
