/*
 * Handles the two unlock choices in the bottom sheet built by AiCopyClickListener. Mode 0 opens
 * the VIP purchase screen with purchase_mode set to ad_free, and any other mode requests a
 * rewarded video. Both paths first dismiss the sheet and store the prompt in
 * fragment.pendingPrompt. The ad path resets three of the fragment's ad flags and tracks an event.
 * It then clears pendingPrompt again and shows a toast when the network is unavailable or no ad
 * manager exists.
 */
package app.ai.result;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.ads.RewardVideoAdManager;
import analytics.AdErrorCode;
import analytics.AdEventFactory;
import analytics.AdEventType;
import analytics.AnalyticsTracker;
import api.ServiceLocator;
import com.zalvalix.android.ui.pay.VipPurchaseActivity;
import androidx.appcompat.app.AppCompatDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;


import kotlin.jvm.internal.Intrinsics;

public final class VipDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final BottomSheetDialog dialog;
    public final AICopywriteFragment fragment;
    public final String prompt;

    public VipDialogClickListener(BottomSheetDialog bottomSheetDialog, AICopywriteFragment fragment, String prompt, int mode) {
        this.mode = mode;
        this.dialog = bottomSheetDialog;
        this.fragment = fragment;
        this.prompt = prompt;
    }

    @Override
    public final void onClick(View view) {
        AppCompatDialog bottomSheetDialog = this.dialog;
        AICopywriteFragment fragment = this.fragment;
        String prompt = this.prompt;

        switch (this.mode) {
            case 0:
                Log.d("AICopywriteFragment", "用户选择购买VIP");
                // Dismissing fires DialogDismissListener, which drops the fragment's unlockDialog
                // reference to this sheet.
                bottomSheetDialog.dismiss();
                fragment.pendingPrompt = prompt;
                Context contextRequireContext = fragment.requireContext();
                // requireContext itself throws IllegalStateException when the fragment is not
                // attached, so this null check runs only on a returned context.
                Intrinsics.checkNotNullExpressionValue(contextRequireContext, "requireContext(...)");
                Intent intent = new Intent(contextRequireContext, VipPurchaseActivity.class);
                intent.putExtra("purchase_mode", "ad_free");
                fragment.startActivity(intent);
                break;
            default:
                Log.d("AICopywriteFragment", "用户选择观看激励视频广告");
                bottomSheetDialog.dismiss();
                fragment.pendingPrompt = prompt;
                Log.d("AICopywriteFragment", "");
                // The three flags are reset before each new ad request so that state left from an
                // earlier attempt does not carry over.
                fragment.isAdShowing = false;
                fragment.isRewardRequested = false;
                fragment.isDialogShown = false;
                // The event is tracked before the network check, so it is recorded even when no ad
                // load is attempted.
                AnalyticsTracker.track(AdEventFactory.create(AdEventType.AI_REWARDED));
                if (!ServiceLocator.isNetworkAvailable()) {
                    Log.w("AICopywriteFragment", "网络不可用，无法加载广告");
                    fragment.trackRewardedAdError(AdErrorCode.NETWORK_UNAVAILABLE);
                    Toast.makeText(fragment.requireContext(), "当前网络不可用，请检查后再试", 0).show();
                    // pendingPrompt is cleared on both failure paths, so a request that never
                    // starts leaves no prompt stored.
                    fragment.pendingPrompt = null;
                } else {
                    Log.d("AICopywriteFragment", "rewardVideoAdManager 是否为 null: " + (fragment.rewardedAdManager == null));
                    RewardVideoAdManager rewardVideoAdManager = fragment.rewardedAdManager;
                    if (rewardVideoAdManager != null) {
                        // Only starts the load; nothing here waits for the ad or runs generation.
                        rewardVideoAdManager.loadRewardVideo();
                        Log.d("AICopywriteFragment", "已调用 loadRewardVideoAd()");
                    } else {
                        Log.e("AICopywriteFragment", "");
                        fragment.trackRewardedAdError(AdErrorCode.SDK_NOT_READY);
                        Toast.makeText(fragment.requireContext(), "广告服务暂不可用，请稍后再试", 0).show();
                        fragment.pendingPrompt = null;
                    }
                }
                break;
        }
    }
}
