/*
 * Handles the two action buttons of the out-of-alerts dialog built in SafetyClickListener. Id 0
 * opens the VIP purchase screen and toasts if starting it throws. Any other id starts loading a
 * rewarded video ad: it creates RewardVideoAdManager on first use and attaches an error listener
 * before the load.
 */
package app.safety.tab;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.zalvalix.android.ui.pay.VipPurchaseActivity;

import analytics.AdEventFactory;
import analytics.AdEventType;
import analytics.AnalyticsTracker;

import app.ads.RewardVideoAdManager;

import ads.adapter2.AdListenerAdapter;

public final class VipDialogClickListener implements DialogInterface.OnClickListener {
    public final int clickId;
    public final SafetyCheckInFragment fragment;

    public VipDialogClickListener(SafetyCheckInFragment safetyCheckInFragment, int i) {
        this.clickId = i;
        this.fragment = safetyCheckInFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SafetyCheckInFragment safetyCheckInFragment = this.fragment;
        switch (this.clickId) {
            case 0:
                try {
                    // Any exception thrown while starting the activity falls back to a toast
                    // instead of crashing the tap.
                    safetyCheckInFragment.startActivity(new Intent(safetyCheckInFragment.requireContext(), (Class<?>) VipPurchaseActivity.class));
                    return;
                } catch (Exception unused) {
                    Toast.makeText(safetyCheckInFragment.requireContext(), "无法打开会员页面", 0).show();
                    return;
                }
            default:
                // loaded blocks a second load while one is running. The flags reset below give
                // each load fresh state, and clearing rewardReported lets this load's reward be
                // reported.
                if (safetyCheckInFragment.loaded) {
                    Toast.makeText(safetyCheckInFragment.requireContext(), "广告加载中，请稍候...", 0).show();
                    return;
                }
                safetyCheckInFragment.loaded = true;
                safetyCheckInFragment.isBusy = false;
                safetyCheckInFragment.isReady = false;
                safetyCheckInFragment.rewardReported = false;
                // The event is logged before the load starts, so it is recorded even when the load
                // later fails.
                AnalyticsTracker.track(AdEventFactory.create(AdEventType.SAFETY_REWARDED));
                Toast.makeText(safetyCheckInFragment.requireContext(), "正在加载广告...", 0).show();
                if (safetyCheckInFragment.rewardAdManager == null) {
                    // Created once per fragment and reused on later taps; requireActivity throws
                    // if the fragment is not attached.
                    safetyCheckInFragment.rewardAdManager = new RewardVideoAdManager(safetyCheckInFragment.requireActivity());
                }
                RewardVideoAdManager rewardVideoAdManager = safetyCheckInFragment.rewardAdManager;
                if (rewardVideoAdManager != null) {
                    // The error listener is set on every tap before loadRewardVideo, so failures
                    // during this load reach a listener tied to this fragment.
                    rewardVideoAdManager.errorListener = new AdListenerAdapter(24, safetyCheckInFragment);
                }
                if (rewardVideoAdManager != null) {
                    rewardVideoAdManager.loadRewardVideo();
                    return;
                }
                return;
        }
    }
}
