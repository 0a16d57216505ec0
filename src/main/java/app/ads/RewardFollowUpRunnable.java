package app.ads;

import analytics.AiAccessType;

import app.ai.result.AICopywriteFragment;
import app.reward.RewardCallbackHolder;

/**
 * Delayed follow-ups of the rewarded video for the AI and safety screens. Kind 9: show the ad of
 * the holder's manager once more after a playback error. Kind 17: the AI fragment earned its
 * reward, so the prompt it parked is generated now, unlocked by the ad.
 */
public final class RewardFollowUpRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public RewardFollowUpRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 9: {
                RewardVideoAdManager manager = (RewardVideoAdManager) ((RewardCallbackHolder) target).second;
                manager.showAd(manager.activity, manager.rewardAd);
                return;
            }
            default: {
                AICopywriteFragment fragment = (AICopywriteFragment) target;
                String prompt = fragment.pendingPrompt;
                fragment.pendingPrompt = null;
                fragment.isAdLoaded = false;
                fragment.isAdShowing = false;
                if (prompt != null && fragment.isAdded()) {
                    fragment.startGeneration(prompt, AiAccessType.REWARDED_AD);
                }
            }
        }
    }
}
