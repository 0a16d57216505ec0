/*
 * Forwards each base SDK callback to a renamed method; one reward verification triggers both
 * onRewardVerified and onRewardArrived.
 */
package com.lorradex.callbacks;

import adsdk.RewardVideoInteractionListener;

import android.os.Bundle;

/**
 * Stand-in for Pangle's TTRewardVideoAd.RewardAdInteractionListener (see
 * {@link RewardVideoInteractionListener}), with the method names RewardCallbackHolder uses; the SDK
 * calls the base names.
 */
public interface RewardAdListener extends RewardVideoInteractionListener {
    void onRewardArrived(boolean rewardValid, int rewardType, Bundle extra);

    void onAdClicked();

    void onRewardVerified(boolean verified);

    void onAdClosed();

    void onAdShown();

    void onVideoSkipped();

    @Override
    default void onAdShow() {
        onAdShown();
    }

    @Override
    default void onAdVideoBarClick() {
        onAdClicked();
    }

    @Override
    default void onAdClose() {
        onAdClosed();
    }

    @Override
    default void onRewardVerify(boolean rewardValid, int rewardAmount, Bundle extra) {
        onRewardVerified(rewardValid);
        onRewardArrived(rewardValid, rewardAmount, extra);
    }

    @Override
    default void onAdSkip() {
        onVideoSkipped();
    }
}
