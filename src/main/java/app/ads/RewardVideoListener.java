/*
 * Receives SDK-start, load and cache events for one RewardVideoAdManager and updates that
 * manager's loading, hasRetried, rewardAd, adId and cached fields. Whether the SDK start succeeds
 * or fails, an AdTask is posted to the main thread, so a load is tried either way. A load error
 * retries once after two seconds unless the code is 20001 or a retry already happened; otherwise
 * the manager's errorListener gets the message. On caching, the delivered ad becomes the manager's
 * ad, and the errorListener's kind picks what follows: kind 13 shows the ad, any other kind posts
 * a toast task.
 */
package app.ads;

import app.adsdk.RewardVideoLoadListener;
import app.adsdk.SdkStartCallback;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import ads.adapter2.AdListenerAdapter;

import com.adsdk.video.RewardVideoAd;

import app.safety.tab.RewardToastRunnable;
import app.safety.tab.SafetyCheckInFragment;

import app.ai.result.AICopywriteFragment;

public final class RewardVideoListener implements RewardVideoLoadListener, SdkStartCallback {
    /**
     * Also read by AdTask, which calls doLoadAd on it; every callback here reads and writes this
     * manager's public fields.
     */
    public final RewardVideoAdManager manager;

    public RewardVideoListener(RewardVideoAdManager manager) {
        this.manager = manager;
    }

    /**
     * 广告加载错误
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    @Override
    public void onAdLoadError(int errorCode, String errorMsg) {
        String error = "激励视频广告加载失败, errCode: " + errorCode + ", errMsg: " + errorMsg;
        Log.e("RewardVideoAdManager", error);
        Log.e("RewardVideoAdManager", "SDK初始化状态: " + PangleAdManager.sdkInitialized);
        Log.e("RewardVideoAdManager", "使用的广告位ID: YOUR_REWARD_CODE_ID");
        // Cleared before the retry decision, so it reflects that no request is in flight.
        manager.loading = false;

        // 错误码 20001 不进行重试
        if (!manager.hasRetried && errorCode != 20001) {
            Log.w("RewardVideoAdManager", "广告加载失败，尝试重试一次 (hasRetried=" + manager.hasRetried + ")");
            manager.hasRetried = true;

            // 延迟2秒重试
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                manager.doLoadAd();
            }, 2000L);
        } else {
            Log.e("RewardVideoAdManager", "不进行重试 - hasRetried:" + manager.hasRetried + ", errorCode:" + errorCode);
            // 通知调用者加载失败
            AdListenerAdapter listener = manager.errorListener;
            if (listener != null) {
                listener.onLoadFailed(error);
            }
        }
    }

    /**
     * TTAdSdk.start() 失败回调，仍尝试加载广告。
     */
    @Override
    public void onSdkStartError(int code, String msg) {
        Log.w("RewardVideoAdManager", "TTAdSdk.start() 失败: code=" + code + ", msg=" + msg + "，仍尝试加载");
        // The load is still attempted after a failed start and runs on the main thread, whatever
        // thread calls this.
        new Handler(Looper.getMainLooper()).post(new AdTask(this, 0));
    }

    @Override
    public void onSdkStart() {
        Log.d("RewardVideoAdManager", "TTAdSdk.start() 成功，开始加载广告");
        new Handler(Looper.getMainLooper()).post(new AdTask(this, 1));
    }
    /**
     * 广告加载成功
     */
    @Override
    public void onAdLoaded(RewardVideoAd adObject) {
        Log.d("RewardVideoAdManager", "激励视频广告加载成功");
        // Loaded is not yet cached; cached is left untouched and set only by the cache callbacks.
        manager.loading = false;

        // 检查是否有其他广告对象存在
        if (manager.rewardAd != null) {
            Log.w("RewardVideoAdManager", "⚠️ 警告：检测到广告对象被覆盖(ID:" + manager.adId + ")，这可能导致展示失败或回调监听不执行");
        }

        // The newest ad always replaces the stored one; the warning above only logs the overwrite.
        manager.rewardAd = adObject;
        // toString serves only as an identity label in log lines.
        manager.adId = adObject.toString();
        Log.d("RewardVideoAdManager", "设置新的广告对象(ID:" + manager.adId + ")");

        // 通知调用者广告已加载
        AdListenerAdapter listener = manager.errorListener;
        // For kind 13 this only logs; showing waits for onAdCached.
        if (listener != null && listener.kind == 13) {
            Log.d("AICopywriteFragment", "激励视频广告对象创建成功，等待缓存完成...");
        }
    }

    /**
     * 广告缓存成功
     */
    @Override
    public void onRewardVideoCached() {
        Log.d("RewardVideoAdManager", "激励视频广告缓存成功");
        // No ad object is delivered here, so only the cached flag changes.
        manager.cached = true;
    }

    /**
     * 广告缓存成功
     */
    @Override
    public void onAdCached(RewardVideoAd adObject) {
        String newAdId = adObject.toString();
        Log.d("RewardVideoAdManager", "✅ 激励视频广告缓存成功(ID:" + newAdId + ")！为了保证播放流畅，建议在此时机进行广告展示");

        // 验证缓存回调中的对象是否与我们保存的对象一致
        if (manager.rewardAd != null && manager.rewardAd != adObject) {
            Log.w("RewardVideoAdManager", "⚠️ 严重警告：缓存回调中的广告对象(ID:" + newAdId + ")与当前对象(ID:" + manager.adId + ")不一致！");
            Log.w("RewardVideoAdManager", "这可能导致展示失败或回调监听不执行的问题");
        }

        // 确保使用的是缓存回调中的对象
        if (manager.rewardAd == null) {
            Log.d("RewardVideoAdManager", "当前广告对象为空，使用缓存回调中的对象(ID:" + newAdId + ")");
            manager.rewardAd = adObject;
            manager.adId = newAdId;
        } else if (manager.rewardAd != adObject) {
            Log.w("RewardVideoAdManager", "对象不一致，更新为最新的缓存对象(ID:" + newAdId + ")");
            manager.rewardAd = adObject;
            manager.adId = newAdId;
        }

        manager.cached = true;

        // 缓存完成后通知调用者
        AdListenerAdapter listener = manager.errorListener;
        if (listener != null) {
            switch (listener.kind) {
                // Kind 13 means the target is an AICopywriteFragment; the ad is shown at once
                // through that fragment's own manager, which need not be this listener's manager.
                case 13: {
                    // 对于AI文案，缓存完成后开始展示
                    Log.d("AICopywriteFragment", "激励视频广告缓存完成，开始展示");
                    AICopywriteFragment fragment = (AICopywriteFragment) listener.target;
                    RewardVideoAdManager fragmentManager = fragment.rewardedAdManager;
                    if (fragmentManager != null) {
                        fragmentManager.show();
                    }
                    break;
                }
                default: {
                    // Any other kind casts the target to SafetyCheckInFragment; the toast is
                    // skipped when the fragment has no Activity, and runOnUiThread keeps it on the
                    // main thread.
                    SafetyCheckInFragment fragment = (SafetyCheckInFragment) listener.target;
                    Activity activity = fragment.getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new RewardToastRunnable(fragment, 3));
                    }
                    break;
                }
            }
        }

        // 缓存完成后检查广告是否就绪
        Log.d("RewardVideoAdManager", "正在检查广告(ID:" + manager.adId + ")是否就绪...");
        // Diagnostic only: the outcome is logged and no state changes.
        if (manager.rewardAd != null && manager.isAdReady()) {
            Log.d("RewardVideoAdManager", "✅ 广告(ID:" + manager.adId + ")已缓存且就绪，等待上层调用展示");
        } else {
            Log.w("RewardVideoAdManager", "⚠️ 广告(ID:" + manager.adId + ")缓存完成但isReady()返回false，可能需要等待");
        }
    }

}
