/*
 * Holds the state of one rewarded-ad attempt and is the one place where the attempt ends. SDK
 * listener callbacks reach it through post as actions run on a main-looper handler, so the actions
 * that change showStarted, shown and state run in posting order on that thread. showAd plays the
 * stored ad only while the activity is resumed. finish tracks a granted reward, tears everything
 * down with destroy and then hands the result to the AdResultHandler. Once the host is destroyed,
 * fail and finish do nothing, so at most one result is delivered.
 */
package app.ads;

import analytics.AdErrorCode;
import analytics.AdEventFactory;
import analytics.AdEventType;
import analytics.AnalyticsTracker;
import app.ads.ui.AdResultHandler;
import kotlin.jvm.functions.Function0;
import mediation.MediationManager;
import mediation.RewardMediationManager;
import tasks.MainThreadTask;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.lorradex.va.RewardVideoAd;

public final class FloatingRewardAd {

    public final Handler handler;
    /**
     * Flags shared by the close and reward-verify actions: closed, rewardVerified and finished.
     */
    public final AdFlags state;
    /**
     * Load-timeout runnable with id 0. The show action removes it from the handler once the ad is
     * shown.
     */
    public final AdTimeoutRunnable timeoutTask;
    public AppCompatActivity activity;
    public boolean destroyed;
    public Function0 onShown;
    /**
     * Set by the first show or skip callback. A reward verification counts only after this is
     * true.
     */
    public boolean shown;
    public AdResultHandler callback;
    public RewardVideoAd rewardAd;
    /**
     * Set just before the SDK show call. After that, showAd returns at once and a newly delivered
     * ad no longer replaces rewardAd.
     */
    public boolean showStarted;

    public FloatingRewardAd(AppCompatActivity appCompatActivity, Function0 shownCallback, AdResultHandler resultHandler) {
        this.activity = appCompatActivity;
        this.onShown = shownCallback;
        this.callback = resultHandler;
        this.handler = new Handler(Looper.getMainLooper());
        this.state = new AdFlags();
        this.timeoutTask = new AdTimeoutRunnable(0, FloatingRewardAd.this);
    }

    /**
     * 在主线程执行回调动作
     */
    public static final void post(FloatingRewardAd host, Function0 runnable) {
        host.handler.post(new MainThreadTask(host, 5, runnable));
    }

    public static final void showAd(FloatingRewardAd host) {
        // Both the loaded action and the ready action call showAd, so this check keeps the second
        // call from showing the ad again.
        if (host.showStarted) {
            return;
        }
        AppCompatActivity activity = host.activity;
        if (activity == null) {
            return;
        }
        RewardVideoAd ad = host.rewardAd;
        if (ad == null) {
            return;
        }
        // States below RESUMED, such as STARTED while paused, compare less than it, so a
        // backgrounded activity fails the attempt instead of showing.
        if (activity.getLifecycle().getCurrentState().compareTo(Lifecycle.State.RESUMED) < 0) {
            host.fail(AdErrorCode.ACTIVITY_UNAVAILABLE, "已取消广告，请返回后重试");
            return;
        }
        try {
            RewardMediationManager mediationManager = ad.getMediationManager();
            if (mediationManager != null) {
                if (mediationManager.isReady()) {
                    // 开始展示广告
                    host.showStarted = true;
                    // 设置广告交互监听器(业务代码监听)
                    ad.setRewardAdInteractionListener(new RewardAdListener(host));
                    // 展示广告
                    ad.showRewardVideoAd(activity);
                    return;
                }
                host.fail(AdErrorCode.AD_NOT_READY, "广告尚未就绪，请稍后重试");
                return;
            }
            // Without a mediation manager there is no readiness check, and the ad is shown
            // directly.
            host.showStarted = true;
            ad.setRewardAdInteractionListener(new RewardAdListener(host));
            ad.showRewardVideoAd(activity);
        } catch (Exception exception) {
            // Any exception from attaching the listener or showing ends the attempt as a show
            // error, even if showStarted was already set.
            host.fail(AdErrorCode.SHOW_ERROR, "广告展示失败，请稍后重试");
        }
    }

    /**
     * Setting finished keeps the pending reward and show actions from finishing again. Removing
     * every callback and message drops queued actions and timeouts. Errors from the SDK's destroy
     * are swallowed so the references below are still cleared.
     */
    public final void destroy() {
        this.destroyed = true;
        this.state.finished = true;
        this.handler.removeCallbacksAndMessages(null);
        try {
            RewardVideoAd ad = this.rewardAd;
            if (ad != null) {
                MediationManager mediationManager = ad.getMediationManager();
                if (mediationManager != null) {
                    mediationManager.destroy();
                }
            }
        } catch (Exception unused) {
        }
        // After this, showAd stops at its null-activity check and the load step skips its request.
        this.rewardAd = null;
        this.activity = null;
        this.onShown = null;
        this.callback = null;
    }

    /** The attempt could not start: there is no screen to show the ad on. */
    public final void fail() {
        fail(AdErrorCode.ACTIVITY_UNAVAILABLE, "已取消广告，请返回后重试");
    }

    public final void fail(AdErrorCode errorCode, String message) {
        // Checked before tracking, so a failure that arrives after the attempt ended is not
        // recorded as an error event.
        if (this.destroyed) return;
        AnalyticsTracker.track(AdEventFactory.create(AdEventType.FLOATING_REWARDED, errorCode));
        finish(message, false);
    }

    /**
     * rewarded: the reward was granted. message is shown to the user and is null on success.
     */
    public final void finish(String message, boolean rewarded) {
        // A second finish returns here, for example the 3000 ms close timeout after a rewarded
        // close, so the handler gets at most one result.
        if (this.destroyed) return;
        if (rewarded) {
            // 追踪
            AnalyticsTracker.track(AdEventFactory.reward(AdEventType.FLOATING_REWARDED));
        }
        // 保存结果处理器，destroy() 会将其清空
        AdResultHandler resultHandler = this.callback;
        // destroy runs before the handler is called, so the host is already inert when the handler
        // reacts to the result.
        destroy();
        if (resultHandler != null) {
            resultHandler.onResult(rewarded, message);
        }
    }
}
