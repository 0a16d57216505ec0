/*
 * Runnable whose clickId picks one reaction to a rewarded-ad callback. Ids 0 to 2 and any id above
 * 3 show a short toast about an incomplete view, a playback error or a load failure, and id 3
 * shows the ad.
 */
package app.safety.tab;

import android.widget.Toast;

import app.ads.RewardVideoAdManager;

public final class RewardToastRunnable implements Runnable {
    public final int clickId;
    public final SafetyCheckInFragment fragment;

    public RewardToastRunnable(SafetyCheckInFragment safetyCheckInFragment, int i) {
        this.clickId = i;
        this.fragment = safetyCheckInFragment;
    }

    @Override
    public final void run() {
        SafetyCheckInFragment safetyCheckInFragment = this.fragment;
        switch (this.clickId) {
            case 0:
                Toast.makeText(safetyCheckInFragment.requireContext(), "观看完整广告才能获得奖励", 0).show();
                return;
            case 1:
                Toast.makeText(safetyCheckInFragment.requireContext(), "请观看完整广告才能获得奖励", 0).show();
                return;
            case 2:
                Toast.makeText(safetyCheckInFragment.requireContext(), "广告播放出错", 0).show();
                return;
            case 3:
                RewardVideoAdManager rewardVideoAdManager = safetyCheckInFragment.rewardAdManager;
                // rewardAdManager is only created by VipDialogClickListener, so it can still be
                // null here; in that case id 3 does nothing.
                if (rewardVideoAdManager != null) {
                    rewardVideoAdManager.show();
                    return;
                }
                return;
            default:
                Toast.makeText(safetyCheckInFragment.requireContext(), "广告加载失败，请稍后重试", 0).show();
                return;
        }
    }
}
