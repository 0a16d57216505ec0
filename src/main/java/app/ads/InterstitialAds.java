/*
 * Drives one full-screen interstitial ad through static fields shared by every caller, so only one
 * load and one show are tracked at a time. loadAd checks the Activity, marks loading and starts
 * the SDK with an InterstitialAdCallbacks(16); if that start throws, it falls back to
 * loadInterstitial directly. loadInterstitial builds the request and sends results to
 * InterstitialAdCallbacks(17), and showAd plays the cached ad on the held Activity. reportFailure
 * is the common failure exit, and release wipes every field, including loading, showing and the
 * Activity reference.
 */
package app.ads;

import kotlin.jvm.functions.Function1;

import adsdk.AdLoadType;
import app.adsdk.AdRequest;
import app.adsdk.AdSdk;
import app.adsdk.AdSdkStarter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import analytics.AdErrorCode;
import analytics.AdEventType;
import analytics.AdEventFactory;
import analytics.AnalyticsTracker;

import app.mediation.MediationAdManager;
import app.mediation.config.MediationConfig;

import com.adsdk.video.FullScreenVideoAd;

import api.ServiceProvider;


import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 插屏广告业务层 — 封装 Pangle/TT 插屏广告的加载与展示。
 */
public abstract class InterstitialAds {

    /**
     * Shared main-thread handler; release() removes all of its pending callbacks and messages, so
     * anything posted here is dropped on teardown.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** 缓存的广告对象 */
    public static FullScreenVideoAd ad;
    public static boolean adReady;
    /**
     * While true, loadAd returns at once; set by loadAd and cleared here only on the failure paths
     * of loadInterstitial and by release.
     */
    public static boolean loading;
    /**
     * Re-entry guard for showAd; set just before showing and cleared here only when the show call
     * throws, or by release.
     */
    public static boolean showing;
    public static boolean showRequested;
    /** 为 true 时，失败会发送广告上报 */
    public static boolean reportPending;

    /**
     * Placement attached to the analytics event that reportFailure sends.
     */
    public static AdEventType placement = AdEventType.HOME_INTERSTITIAL;
    /**
     * Weak so a finished Activity can still be collected; each load and show re-reads it and stops
     * if it is gone, finishing or destroyed.
     */
    public static WeakReference<Activity> activityRef;

    /** 失败时以错误信息回调一次，随后清空 */
    public static Function1 callback;
    public static ServiceProvider config;
    public static boolean sdkInitialized = false;

    /**
     * 加载广告 — 先确保 SDK 已就绪，再发起请求。
     * <p>重复调用：若上一请求仍在加载中则跳过。</p>
     */
    public static void loadAd() {
        // Duplicate calls are ignored without reporting and without touching the pending callback.
        if (loading) {
            Log.w("InterstitialAd", "广告正在加载中，跳过重复请求");
            return;
        }
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Log.e("InterstitialAd", "Activity不可用，取消加载");
            // Fails before loading is set, so a later call can try again.
            reportFailure(AdErrorCode.ACTIVITY_UNAVAILABLE, "Activity不可用");
            return;
        }

        // Set before the asynchronous SDK start so calls arriving meanwhile are skipped; adReady
        // is cleared because any earlier ad is being replaced.
        loading = true;
        adReady = false;

        Log.i("InterstitialAd", "确保 TTAdSdk.start() 完成后再加载广告...");
        try {
            // If starting the SDK throws synchronously, the request is sent straight away with
            // loading still set.
            AdSdkStarter.start(new InterstitialAdCallbacks(16));
        } catch (Exception e) {
            Log.w("InterstitialAd", "TTAdSdk.start() 调用异常: " + e.getMessage() + "，直接尝试加载");
            loadInterstitial();
        }
    }

    public static void loadInterstitial() {
        // Re-checked because this can run after loadAd returned and the Activity has gone; loading
        // is cleared so the next loadAd is not blocked.
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Log.e("InterstitialAd", "Activity不可用，取消加载");
            loading = false;
            reportFailure(AdErrorCode.ACTIVITY_UNAVAILABLE, "Activity不可用");
            return;
        }
        String adUnitId = "YOUR_INTERSTITIAL_CODE_ID";
        Log.i("InterstitialAd", "使用GroMore聚合广告位: " + adUnitId);

        // Builds a single-ad request (adCount 1, orientation value 1, autoplay on) whose mediation
        // extras ask for per-network load error detail; unused fields are set to 0, null or empty
        // explicitly.
        try {
            AdLoadType loadType = AdLoadType.UNKNOWN;
            HashMap<String, Object> extras = new HashMap<>();
            extras.put("show_adn_load_error_detail", Boolean.TRUE);
            MediationConfig mediationConfig = new MediationConfig();
            mediationConfig.extraData = extras;
            mediationConfig.scenarioId = "";
            mediationConfig.bidFloor = 0;
            mediationConfig.viewWidth = 80.0F;
            mediationConfig.viewHeight = 80.0F;
            AdRequest request = new AdRequest();
            request.codeId = adUnitId;
            request.adCount = 1;
            request.supportDeepLink = true;
            request.supportRenderControl = false;
            request.imageWidth = 640;
            request.imageHeight = 320;
            request.expressViewWidth = 0.0F;
            request.expressViewHeight = 0.0F;
            request.mediaExtra = null;
            request.userId = "defaultUser";
            request.orientation = 1;
            request.autoPlay = true;
            request.extInfo = null;
            request.nativeAdType = 0;
            request.adId = null;
            request.creativeId = null;
            request.ext = null;
            request.bidAdm = null;
            request.rewardAmount = 0;
            request.rewardName = null;
            request.abTestIds = null;
            request.adLoadType = loadType;
            request.requestExtra = null;
            request.durationSlotType = 0;
            request.mediationConfig = mediationConfig;
            // The result arrives asynchronously; the log below only means the request was sent,
            // and loading stays set when this method returns.
            AdSdk.instance.getAdManager().createAdNative(activity)
                    .loadFullScreenVideoAd(request, new InterstitialAdCallbacks(17));
            Log.i("InterstitialAd", "插屏广告加载请求已发出[" + adUnitId + "]");
        } catch (Exception e) {
            // Building or sending threw synchronously: loading is cleared before reporting so a
            // new load can start.
            Log.e("InterstitialAd", "加载插屏广告异常: " + e.getMessage(), e);
            loading = false;
            reportFailure(AdErrorCode.LOAD_ERROR, "加载异常: " + e.getMessage());
        }
    }

    /**
     * 展示已缓存的广告。
     */
    public static void showAd() {
        // Skipped without a failure report, so a show in progress is not disturbed.
        if (showing) {
            Log.w("InterstitialAd", "防递归：广告正在展示中，跳过");
            return;
        }
        if (ad == null) {
            Log.e("InterstitialAd", "广告对象为空，无法展示");
            reportFailure(AdErrorCode.AD_NOT_READY, "广告对象为空");
            return;
        }
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Log.e("InterstitialAd", "Activity不可用，无法展示广告");
            reportFailure(AdErrorCode.ACTIVITY_UNAVAILABLE, "Activity不可用");
            return;
        }

        // 检查广告是否已就绪
        try {
            // The show is cancelled and reported only when a non-null mediation manager says it is
            // not ready; a null manager or an exception during the check lets the show go ahead.
            MediationAdManager mediationManager = ad.getMediationManager();
            if (mediationManager != null) {
                if (!mediationManager.isReady()) {
                    Log.w("InterstitialAd", "MediationManager未就绪，无法展示");
                    reportFailure(AdErrorCode.AD_NOT_READY, "广告未就绪");
                    return;
                }
            }
        } catch (Exception e) {
            Log.w("InterstitialAd", "检查MediationManager状态异常: " + e.getMessage());
        }

        // Set before the listener is attached and the ad shown, so a showAd call made from a show
        // callback is skipped.
        showing = true;
        Log.i("InterstitialAd", "开始展示插屏广告");

        // The listener is attached on every show, just before showing, so this show's events reach
        // InterstitialAdCallbacks(18).
        ad.setFullScreenVideoAdInteractionListener(new InterstitialAdCallbacks(18));

        try {
            ad.showFullScreenVideoAd(activity);
        } catch (Exception e) {
            Log.e("InterstitialAd", "展示插屏广告异常: " + e.getMessage(), e);
            // Only this throw path clears showing here; after a successful call it stays set.
            showing = false;
            reportFailure(AdErrorCode.SHOW_ERROR, "展示异常: " + e.getMessage());
        }
    }

    // ==================== 上报与状态清理 ====================

    /**
     * 上报失败并清理所有状态。
     */
    public static void reportFailure(AdErrorCode code, String message) {
        // Captured first because callback is cleared below; invoking it last lets it start a new
        // load, and a callback it sets survives.
        Function1 cb = callback;
        // Sent only when reportPending is set; clearing the flag below sends each pending report
        // at most once.
        if (reportPending) AnalyticsTracker.track(AdEventFactory.create(placement, code));
        // loading and showing are left alone; loadInterstitial and showAd clear them themselves
        // before calling this.
        ad = null;
        adReady = false;
        showRequested = false;
        config = null;
        callback = null;
        reportPending = false;

        if (cb != null) cb.invoke(message);
    }

    /**
     * Drops every static reference and flag (MainActivity.onDestroy), so no destroyed Activity or
     * stale ad is kept and the next screen starts from a clean state.
     */
    public static void release() {
        // Queued work is cancelled before the state it would act on is dropped.
        mainHandler.removeCallbacksAndMessages(null);
        ad = null;
        adReady = false;
        loading = false;
        showing = false;
        showRequested = false;
        reportPending = false;
        activityRef = null;
        callback = null;
        config = null;
    }

}
