/*
 * Counts each load request, then answers on the shared main-looper handler: an init error first,
 * an error for a missing code id on rewarded loads only, and otherwise loaded followed by cached
 * callbacks.
 */
package adsdk;

import android.content.Context;

import com.adsdk.video.FullScreenVideoAd;
import com.adsdk.video.RewardVideoAd;

/**
 * Stand-in for Pangle's TTAdNative (see {@link AdSdk}). Loads answer on the main looper, like the
 * real SDK, never inside the call.
 */
public class AdNative {
    public final Context context;

    public AdNative(Context context) {
        this.context = context;
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoLoadListener listener) {
        AdSdk.loadRequests++;
        AdSdk.handler().post(() -> {
            if (!AdSdk.initialized) {
                listener.onError(AdSdk.ERROR_NOT_INITIALIZED, "SDK not initialized");
                return;
            }
            if (slot == null || slot.codeId == null || slot.codeId.isEmpty()) {
                listener.onError(40006, "code id is empty");
                return;
            }
            String rewardName = "";
            int rewardAmount = 0;
            mediation.MediationSlot mediationSlot = slot.mediation();
            if (mediationSlot != null) {
                rewardName = mediationSlot.rewardName;
                rewardAmount = mediationSlot.rewardAmount;
            }
            RewardVideoAd ad = new RewardVideoAd(slot.codeId, rewardName, rewardAmount);
            listener.onAdLoaded(ad);
            listener.onAdVideoCached();
            listener.onAdCached(ad);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoLoadListener listener) {
        AdSdk.loadRequests++;
        AdSdk.handler().post(() -> {
            if (!AdSdk.initialized) {
                listener.onError(AdSdk.ERROR_NOT_INITIALIZED, "SDK not initialized");
                return;
            }
            FullScreenVideoAd ad = new FullScreenVideoAd(slot.codeId);
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached(ad);
        });
    }

}
