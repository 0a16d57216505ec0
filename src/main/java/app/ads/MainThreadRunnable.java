package app.ads;

import androidx.fragment.app.FragmentActivity;

import app.reward.RewardCallbackHolder;

import com.lorradex.va.RewardVideoAd;

/**
 * Shows a rewarded video from the main thread (kind 1) when RewardVideoAdManager.showAd was called
 * elsewhere: the same listener and show call it makes on the main thread.
 */
public final class MainThreadRunnable implements Runnable {
    public final RewardVideoAdManager manager;
    public final FragmentActivity activity;
    public final RewardVideoAd ad;
    public final int kind;

    public MainThreadRunnable(RewardVideoAdManager manager, FragmentActivity activity, RewardVideoAd ad, int kind) {
        this.manager = manager;
        this.activity = activity;
        this.ad = ad;
        this.kind = kind;
    }

    @Override
    public void run() {
        ad.setRewardAdInteractionListener(new RewardCallbackHolder(manager, ad, 3, false));
        ad.showRewardVideoAd(activity);
    }
}
