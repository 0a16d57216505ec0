package com.lorradex.rewards;

/** Stand-in for Pangle's TTRewardVideoAd under a second name (see {@link com.lorradex.va.RewardVideoAd}). */
public abstract class RewardedVideoAd extends com.lorradex.va.RewardVideoAd {
}
