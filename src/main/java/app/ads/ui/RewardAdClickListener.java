/*
 * Confirms the rewarded-ad prompt by starting one ad load at a time. It sets rewardAdLoading,
 * stores the title and content as pending window data, and shows a loading dialog whose cancel
 * path clears that state. It then builds a FloatingRewardAd wired to AdShownCallback and
 * AdResultHandler, which later clears the flag, dialog and ad reference. Finally it schedules a
 * timeout and starts SDK init with a loader callback.
 */
package app.ads.ui;

import app.ads.FloatingRewardAd;
import app.ads.RewardLoaderCallback;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import analytics.AdEventFactory;
import analytics.AdEventType;
import analytics.AnalyticsTracker;
import kotlin.Pair;
import androidx.appcompat.app.AlertDialog;
import app.session.UserManager;
import app.ads.PangleAdManager;

import com.zalvalix.android.ui.main.MainActivityClickHandler;

import android.content.Context;
import android.content.DialogInterface;

import com.zalvalix.android.ui.main.MainActivity;

/** Confirms the rewarded-ad prompt: shows a loading dialog and starts the ad load. */
public final class RewardAdClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String title;
    public final String content;

    public RewardAdClickListener(MainActivity activity, String title, String content) {
        this.activity = activity;
        this.title = title;
        this.content = content;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Ignores repeat taps while a load is in flight, so only one ad and one loading dialog
        // exist at a time.
        if (activity.rewardAdLoading) return;

        // Captured before loading, so AdResultHandler can reject a result that arrives after the
        // user changed.
        final Integer activeUserId = UserManager.currentUserId();
        activity.rewardAdLoading = true;
        activity.pendingFloatWindowData = new Pair<>(title, content);

        // Show a loading dialog while the rewarded ad loads; cancelling it
        // clears the pending state.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
        builder.setMessage("正在加载广告…");
        builder.setNegativeButton("取消", new MainActivityClickHandler(activity, 3));
        AlertDialog loadingDialog = builder.create();
        // Only the Cancel button or back press can close the dialog, and both clear the pending
        // state.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnCancelListener(new DialogCancelListener(activity));
        loadingDialog.show();
        activity.loadingDialog = loadingDialog;

        FloatingRewardAd rewardAd = new FloatingRewardAd(activity,
            new AdShownCallback(activity),
            new AdResultHandler(activity, activeUserId));
        AnalyticsTracker.track(AdEventFactory.create(AdEventType.FLOATING_REWARDED));
        // Schedule the load timeout after 30 seconds.
        rewardAd.handler.postDelayed(rewardAd.timeoutTask, 30000L);
        Context context = rewardAd.activity;
        // Without an activity context the SDK cannot be initialized, so the ad fails at once.
        if (context == null) {
            rewardAd.fail();
        } else {
            PangleAdManager.init(context.getApplicationContext(), new RewardLoaderCallback(rewardAd));
        }
        activity.floatingRewardAd = rewardAd;
    }
}
