/*
 * Manages one rewarded video ad through a request step, a cache check and a show step.
 * loadRewardVideo refuses overlapping loads and a failed request check. initSdkAndLoad then marks
 * the manager as loading, drops any previous ad and starts the SDK, falling back to doLoadAd if
 * that start call throws. doLoadAd sends the slot from buildAdSlot with the shared loadListener.
 * show() requires rewardAd to be set and cached to be true, re-verifies readiness through
 * isAdReady, and hands off to showAd, which plays on the main thread; failures are reported
 * through errorListener when one is set.
 */
package app.ads;

import adsdk.AdLoadType;
import adsdk.AdSdkProvider;
import adsdk.AdSdkStarter;
import adsdk.AdSlot;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import ads.adapter2.AdListenerAdapter;

import com.lorradex.va.RewardVideoAd;

import java.util.HashMap;

import app.reward.RewardCallbackHolder;

import mediation.MediationSlot;

/** 激励视频广告管理器 */
public final class RewardVideoAdManager {
    /**
     * Set true when a load starts and cleared in this class only on failure paths or by release,
     * so while it stays true loadRewardVideo ignores further requests.
     */
    public boolean loading = false;
    /**
     * Within this class cached is only ever set to false, by a new load or release; because the
     * field is public, show() and isAdReady can succeed only after it is set to true from outside.
     */
    public boolean cached = false; // 标记广告是否已缓存完成
    public boolean rewardGranted = false; // 标记奖励是否已发放

    public boolean pendingShow = false; // 标记是否等待展示
    /**
     * Created once in the constructor and reused for every doLoadAd request, unlike the fresh
     * listener that initSdkAndLoad passes to the SDK starter.
     */
    public final RewardVideoListener loadListener; // 加载广告监听器
    /**
     * Optional; every error path checks it for null before calling onError, so leaving it unset
     * only silences error reports.
     */
    public AdListenerAdapter errorListener; // 错误回调监听器
    /**
     * This class only ever sets it to null, in initSdkAndLoad and release, so show() reports an
     * error until a loaded ad is assigned.
     */
    public RewardVideoAd rewardAd; // 奖励视频广告对象 - 每次加载新广告时清理
    public FragmentActivity activity; // 宿主Activity
    public String adId = null; // 当前广告对象ID
    /**
     * Both retry flags are reset by loadRewardVideo at the start of each round but are left
     * untouched by release.
     */
    public boolean hasRetried = false; // 本轮加载是否已重试过
    public boolean hasShowRetried = false; // 本轮展示是否已重试过

    /**
     * The activity is kept as a field and used both to create the ad-native loader and as the host
     * that show() passes to showAd.
     */
    public RewardVideoAdManager(FragmentActivity context) {
        this.activity = context;
        this.loadListener = new RewardVideoListener(this);
    }

    /**
     * 构建激励视频广告的请求参数
     *
     * @return 广告位配置
     */
    public static AdSlot buildAdSlot() {
        AdLoadType loadType = AdLoadType.UNKNOWN;
        HashMap extraMap = new HashMap<>();
        // The mediation slot describes the reward offered, one unit under the given reward name,
        // and is attached to the ad slot as mediationAdSlot at the end.
        MediationSlot mediationSlot = new MediationSlot();
        mediationSlot.extraObject = extraMap;
        mediationSlot.rewardName = "使用悬浮窗次数";
        mediationSlot.rewardAmount = 1;
        mediationSlot.shakeViewWidth = 80.0F;
        mediationSlot.shakeViewHeight = 80.0F;
        // A new slot is built on every call, so each load request gets its own configuration
        // object asking for one ad with a 640 by 320 accepted image size and zero express view
        // size.
        AdSlot adSlot = new AdSlot();
        adSlot.codeId = "YOUR_REWARD_AD_UNIT_ID";
        adSlot.adCount = 1;
        adSlot.supportDeepLink = true;
        adSlot.supportRenderControl = false;
        adSlot.imgAcceptedWidth = 640;
        adSlot.imgAcceptedHeight = 320;
        adSlot.expressViewAcceptedWidth = 0.0F;
        adSlot.expressViewAcceptedHeight = 0.0F;
        adSlot.mediaExtra = null;
        adSlot.userId = "defaultUser";
        adSlot.orientation = 1;
        adSlot.autoPlay = true;
        adSlot.primeRit = null;
        adSlot.adLoadSeq = 0;
        adSlot.adId = null;
        adSlot.ext = null;
        adSlot.bidAdm = null;
        adSlot.userData = null;
        adSlot.nativeAdType = 0;
        adSlot.creativeId = null;
        adSlot.linkId = null;
        adSlot.adLoadType = loadType;
        adSlot.requestExtra = null;
        adSlot.durationSlotType = 0;
        adSlot.mediationAdSlot = mediationSlot;
        return adSlot;
    }

    /**
     * Because errorListener is cleared along with the activity and ad, later failures stay silent
     * until a new listener is assigned, and a later doLoadAd stops at its null activity check.
     */
    public final void release() {
        Log.d("RewardVideoAdManager", "开始清理激励视频广告管理器资源");
        // 清理广告对象引用
        if (rewardAd != null) {
            Log.d("RewardVideoAdManager", "清理广告对象引用");
            rewardAd = null;
        }
        // 清理Activity引用
        activity = null;
        // 清理监听器
        errorListener = null;
        // 重置所有状态字段
        loading = false;
        cached = false;
        rewardGranted = false;
        pendingShow = false;
        adId = null;
        Log.d("RewardVideoAdManager", "激励视频广告管理器资源清理完成");
    }

    /**
     * 检查广告是否就绪（可以立即播放）
     *
     * <p>首先检查广告是否已缓存(cached)，未缓存时立即返回false。
     * 只有在广告已缓存的情况下，才会调用 rewardAd.getMediationManager().isReady()。
     *
     * @return true 表示广告已缓存且就绪可直接播放
     */
    public final boolean isAdReady() {
        if (rewardAd == null) {
            Log.d("RewardVideoAdManager", "❌ isAdReady: false - 广告对象为null");
            return false;
        }

        // 先检查缓存状态，未缓存时不调用 MediationManager
        if (!cached) {
            Log.d("RewardVideoAdManager", "❌ isAdReady: false - 广告尚未缓存完成，必须等待onRewardVideoCached()回调");
            return false;
        }

        // Any exception from the mediation calls is caught and treated as not ready, so callers
        // such as show() get false instead of a thrown error.
        try {
            // 广告已缓存，检查 MediationManager
            if (rewardAd.getMediationManager() == null) {
                Log.d(
                        "RewardVideoAdManager",
                        "❌ isAdReady: false - MediationManager为null，可能是SDK未初始化完成");
                return false;
            }

            boolean ready = rewardAd.getMediationManager().isReady();

            if (ready) {
                Log.d(
                        "RewardVideoAdManager",
                        "✅ isAdReady: true - 广告已缓存且就绪，可以安全展示");
            } else {
                Log.d("RewardVideoAdManager", "❌ isAdReady: false - MediationManager未就绪，请等待缓存完成");
            }

            return ready;
        } catch (Exception e) {
            Log.e("RewardVideoAdManager", "❌ isAdReady: false - 检查广告就绪状态时发生异常: " + e.getMessage());
            return false;
        }
    }

    /** 实际加载广告 */
    public final void doLoadAd() {
        // Each early exit clears loading so that a later loadRewardVideo is not blocked by its
        // duplicate-request guard.
        try {
            // 检查Activity是否可用
            if (activity == null) {
                Log.e("RewardVideoAdManager", "Activity为null，无法加载激励视频广告");
                loading = false;
                if (errorListener != null) {
                    errorListener.onError("Activity为null，无法加载广告");
                }
                return;
            }

            // 检查Activity是否已销毁或正在销毁
            if (activity.isFinishing() || activity.isDestroyed()) {
                // A finishing or destroyed activity is rejected before createAdNative is called
                // with it.
                Log.e("RewardVideoAdManager", "Activity已销毁，无法加载激励视频广告");
                loading = false;
                if (errorListener != null) {
                    errorListener.onError("Activity已销毁，无法加载广告");
                }
                return;
            }

            Log.e("RewardVideoAdManager", "准备加载激励视频广告，Activity状态正常");

            Log.e("RewardVideoAdManager", "使用的广告位ID: YOUR_REWARD_AD_UNIT_ID");

            // When the request is sent without error, loading stays true; nothing in this method
            // clears it afterwards.
            AdSlot rewardVideoAdSlot = buildAdSlot();
            AdSdkProvider.instance.getAdManager()
                    .createAdNative(activity)
                    .loadRewardVideoAd(rewardVideoAdSlot, loadListener);

            Log.e("RewardVideoAdManager", "开始加载激励视频广告");
        } catch (Exception e) {
            // Exceptions from building the slot or from the SDK call become an onError report and
            // clear loading.
            Log.e("RewardVideoAdManager", "实际加载激励视频广告失败: " + e.getMessage());
            loading = false;
            if (errorListener != null) {
                errorListener.onError("加载广告异常: " + e.getMessage());
            }
        }
    }

    // ✅ 公开方法：加载激励视频广告
    public final void loadRewardVideo() {
        Log.d("RewardVideoAdManager", "========================================");
        Log.d("RewardVideoAdManager", "===== loadRewardVideoAd 被调用 =====");
        Log.d("RewardVideoAdManager", "========================================");
        Log.d("RewardVideoAdManager", "开始加载激励视频广告，检查SDK初始化状态...");
        Log.d("RewardVideoAdManager", "当前 isLoading 状态: " + this.loading);
        Log.d("RewardVideoAdManager", "当前 isCached 状态: " + this.cached);
        Log.d(
                "RewardVideoAdManager",
                "当前 mTTRewardVideoAd 是否为 null: " + (this.rewardAd == null));

        // With loading already true the call returns before any flag is reset, so a second request
        // during a load does not clear rewardGranted or the retry flags of the current round.
        if (loading) {
            Log.w("RewardVideoAdManager", "广告正在加载中，跳过重复请求");
            return;
        }

        // 重置奖励发放标志（每次开始新的观看流程时重置）
        this.rewardGranted = false;
        // 重置pendingShow标记（每次加载新广告时重置）
        this.pendingShow = false;
        // These resets happen before the canRequestAds check, so they take effect even if the
        // request is then refused.
        this.hasRetried = false;
        this.hasShowRetried = false;

        // When requests are not allowed, loading was never raised, so the caller can simply call
        // again later.
        if (!PangleAdManager.canRequestAds()) {
            Log.e("RewardVideoAdManager", "SDK初始化检查失败，无法加载激励视频广告");
            if (errorListener != null) {
                errorListener.onError("SDK初始化未完成，无法加载广告");
            }
            return;
        }

        Log.d("RewardVideoAdManager", "✓ SDK初始化检查通过，开始加载激励视频广告");
        initSdkAndLoad();
    }

    public final void initSdkAndLoad() {
        try {
            // loading is raised first, so a loadRewardVideo call made while the start is pending
            // is skipped.
            this.loading = true;
            this.cached = false; // 重置缓存状态，准备加载新广告

            // 每次加载新广告前，清理旧的广告对象引用
            if (rewardAd != null) {
                Log.d(
                        "RewardVideoAdManager",
                        "清理旧的广告对象(ID:" + adId + ")，准备创建全新的广告请求");
                // The old ad and its id are discarded before the new request, so until a new ad is
                // assigned show() reports that there is no ad.
                rewardAd = null;
                adId = null;
            }

            // 等待SDK启动完成后再加载广告
            Log.d("RewardVideoAdManager", "确保 TTAdSdk.start() 完成后再加载广告...");
            try {
                // A separate RewardVideoListener instance is handed to the starter rather than
                // loadListener, and when start does not throw this method does not call doLoadAd
                // itself.
                AdSdkStarter.start(new RewardVideoListener(this));
            } catch (Exception startException) {
                // If start throws, the load is attempted at once through doLoadAd, which still
                // applies its own activity checks.
                Log.w(
                        "RewardVideoAdManager",
                        "TTAdSdk.start() 调用异常: " + startException.getMessage() + "，直接尝试加载");
                // 即使 start() 抛出异常，也尝试继续加载广告
                doLoadAd();
            }

        } catch (Exception e) {
            // Reached only for exceptions outside the start call, which has its own handler;
            // loading is cleared so the duplicate-request guard does not stay stuck.
            Log.e("RewardVideoAdManager", "加载激励视频广告失败: " + e.getMessage());
            this.loading = false;
            if (errorListener != null) {
                errorListener.onError("加载广告异常: " + e.getMessage());
            }
        }
    }


    /**
     * 实际执行广告展示的方法
     *
     * @param activity Activity实例
     * @param rewardAd 广告对象
     */
    public final void showAd(FragmentActivity activity, RewardVideoAd rewardAd) {
        // ========== 防御性检查1：验证Activity有效性 ==========
        if (activity == null) {
            // Activity为空时直接返回
            return;
        }

        // ========== 防御性检查2：验证广告对象存在 ==========
        if (rewardAd == null) {
            // Unlike a null activity, which returns without any report, a null ad is reported
            // through errorListener.
            Log.w("RewardVideoAdManager", "RewardVideo 广告对象为空");
            if (errorListener != null) {
                errorListener.onError("广告对象为空");
            }
            return;
        }

        // ========== 防御性检查3：验证MediationManager可用性 ==========
        if (rewardAd.getMediationManager() == null
                || !rewardAd.getMediationManager().isReady()) {
            // Readiness is checked again here because showAd can be called directly with any ad,
            // not only through show().
            Log.w("RewardVideoAdManager", "MediationManager为null或未就绪");
            if (errorListener != null) {
                errorListener.onError("MediationManager为null或未就绪");
            }
            return;
        }

        // ========== 执行实际展示逻辑 ==========
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // 已经在主线程：直接设置监听器并播放
            rewardAd.setRewardAdInteractionListener(
                    new RewardCallbackHolder(
                            this,
                            rewardAd,
                            3,
                            false));
            // On the main thread the interaction listener is attached before playback starts; from
            // other threads the same work is posted to the main looper through MainThreadRunnable.
            rewardAd.showRewardVideoAd(activity);
        } else {
            // 不在主线程：使用Handler切换到主线程
            new Handler(Looper.getMainLooper())
                    .post(
                            new MainThreadRunnable(
                                    this,
                                    activity,
                                    rewardAd,
                                    1));
        }
    }

    /** 展示激励视频广告（公开方法） */
    public final void show() {
        // The checks run in order of ad presence, cache flag and MediationManager readiness; for
        // example, with rewardAd set but cached false, the call stops at the second check with an
        // error and never queries the SDK.
        Log.d("RewardVideoAdManager", "请求展示激励视频广告");

        // 重置pendingShow标记
        pendingShow = false;

        // 检查是否有广告对象
        if (rewardAd == null) {
            // 没有广告对象，无法展示
            Log.e("RewardVideoAdManager", "⚠️ 广告对象为空，请先调用loadRewardVideoAd()加载广告");
            if (errorListener != null) {
                errorListener.onError("广告对象为空，请先加载广告");
            }
            return;
        }

        // 有广告对象，检查是否已缓存完成
        if (!cached) {
            // 广告对象存在但尚未缓存完成，不能立即调用show()
            // 必须等待onRewardVideoCached()回调后才能调用show()
            Log.w("RewardVideoAdManager", "⚠️ 广告尚未缓存完成！为了保证播放流畅，建议等待onRewardVideoCached()回调");
            if (errorListener != null) {
                errorListener.onError("广告未缓存完成，请等待缓存完成后再展示");
            }
            return;
        }

        // 广告已缓存完成，检查isReady状态
        if (!isAdReady()) {
            // 广告未准备好，无法播放
            Log.w("RewardVideoAdManager", "⚠️ 广告未就绪，isReady()返回false，无法展示");
            if (errorListener != null) {
                errorListener.onError("广告未就绪，请检查广告状态");
            }
            return;
        }

        // 广告已缓存完成且isReady()返回true，开始播放
        Log.d("RewardVideoAdManager", "✅ 广告已缓存且就绪，开始展示激励视频广告");
        // The manager's own activity and rewardAd fields are passed here, and inside showAd the
        // parameters shadow the fields of the same names.
        showAd(
                activity,
                rewardAd);
    }

}
