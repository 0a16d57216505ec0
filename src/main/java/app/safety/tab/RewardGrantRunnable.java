/*
 * Runnable that reports the outcome of a rewarded ad to the user. On a grant it logs the analytics
 * event at most once, using the fragment's rewardReported flag, toasts success and refreshes the
 * remaining-alert count. Otherwise it only toasts a failure.
 */
package app.safety.tab;

import android.widget.Toast;

import analytics.AdEventFactory;
import analytics.AdEventType;
import analytics.AnalyticsTracker;

public final class RewardGrantRunnable implements Runnable {
    public final boolean granted;
    public final SafetyCheckInFragment fragment;

    public RewardGrantRunnable(boolean z, SafetyCheckInFragment safetyCheckInFragment) {
        this.granted = z;
        this.fragment = safetyCheckInFragment;
    }

    @Override
    public final void run() {
        boolean z = this.granted;
        SafetyCheckInFragment safetyCheckInFragment = this.fragment;
        if (z) {
            // Report the reward event only once per ad load
            if (!safetyCheckInFragment.rewardReported) {
                safetyCheckInFragment.rewardReported = true;
                AnalyticsTracker.track(AdEventFactory.reward(AdEventType.SAFETY_REWARDED));
            }
            Toast.makeText(safetyCheckInFragment.requireContext(), "恭喜！获得1次紧急预警机会", 0).show();
            // Runs on every grant, even when the event was already reported, so the count shown
            // always reflects the new chance.
            safetyCheckInFragment.updateEmergencyRemaining();
            return;
        }
        Toast.makeText(safetyCheckInFragment.requireContext(), "奖励发放失败，请重试", 0).show();
    }
}
