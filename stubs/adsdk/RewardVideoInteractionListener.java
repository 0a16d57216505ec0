package adsdk;

import android.os.Bundle;

/**
 * Stand-in for Pangle's TTRewardVideoAd.RewardAdInteractionListener (see {@link AdSdk}). The
 * stand-in calls onAdShow, then onVideoComplete, onRewardVerify and onAdClose; onAdSkip when the
 * user leaves early; onVideoError when playback fails.
 */
public interface RewardVideoInteractionListener {
    void onAdShow();

    void onAdVideoBarClick();

    void onAdClose();

    void onVideoComplete();

    void onVideoError();

    /** extra holds "reward_name" and "reward_amount". */
    void onRewardVerify(boolean rewardValid, int rewardAmount, Bundle extra);

    void onAdSkip();

    default void onVideoSkip(boolean skipped) {
    }
}
