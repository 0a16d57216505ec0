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

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.lorradex.va.RewardVideoAd;

/**
 * One rewarded-ad attempt. It ends through finish, which destroys the host; afterwards fail,
 * finish and the queued actions are all ignored.
 */
public final class FloatingRewardAd {

    public final Handler handler;
    public final AdFlags state;
    public final AdTimeoutRunnable timeoutTask;
    public AppCompatActivity activity;
    public boolean destroyed;
    public Function0 onClosed;
    public boolean rewarded;
    public AdResultHandler callback;
    public RewardVideoAd rewardAd;
    public boolean showStarted;
    /** The load timeout and the starting activity under the names RewardAdClickListener reads. */
    public final AdTimeoutRunnable timeoutRunnable;
    public final Context context;

    public FloatingRewardAd(AppCompatActivity appCompatActivity, Function0 closedCallback, AdResultHandler resultHandler) {
        this.activity = appCompatActivity;
        this.onClosed = closedCallback;
        this.callback = resultHandler;
        // Bound to the main looper, so posted actions and timeouts run on the main thread
        // whichever thread posts them.
        this.handler = new Handler(Looper.getMainLooper());
        this.state = new AdFlags();
        // Kept as a field so removeCallbacks can cancel this exact instance.
        this.timeoutTask = new AdTimeoutRunnable(0, FloatingRewardAd.this);
        this.timeoutRunnable = this.timeoutTask;
        this.context = appCompatActivity;
    }

    /**
     * 在主线程执行回调动作
     */
    public static final void post(FloatingRewardAd host, Function0 runnable) {
        host.handler.post(new MainThreadTask(host, 5, runnable));
    }

    /**
     * Called from several callbacks. It returns quietly until there is an activity and a stored
     * ad, so a later call can still show the ad. showStarted makes every call after the first a
     * no-op.
     */
    public static final void showAd(FloatingRewardAd host) {
        if (host.showStarted) {
            return;
        }
        AppCompatActivity activity = host.activity;
        if (activity == null) {
            return;
        }
        RewardVideoAd ads = host.rewardAd;
        if (ads == null) {
            return;
        }
        // An activity below RESUMED ends the attempt instead of showing over a paused or stopped
        // screen.
        if (activity.getLifecycle().getCurrentState().compareTo(Lifecycle.State.RESUMED) < 0) {
            host.fail(AdErrorCode.ACTIVITY_UNAVAILABLE, "已取消广告，请返回后重试");
            return;
        }
        try {
            RewardMediationManager imgPath = ads.getMediationManager();
            if (imgPath != null) {
                // With a mediation manager the ad is shown only when it is ready, and a not-ready
                // ad fails with AD_NOT_READY. Without one the ad is shown directly. showStarted is
                // set before the SDK call, so a throw still leaves it true and ends with
                // SHOW_ERROR.
                if (imgPath.isReady()) {
                    // 开始展示广告
                    host.showStarted = true;
                    // 设置广告交互监听器(业务代码监听)
                    ads.setRewardAdInteractionListener(new RewardAdListener(host));
                    // 展示广告
                    ads.showRewardVideoAd(activity);
                    return;
                }
                host.fail(AdErrorCode.AD_NOT_READY, "广告尚未就绪，请稍后重试");
                return;
            }
            host.showStarted = true;
            ads.setRewardAdInteractionListener(new RewardAdListener(host));
            ads.showRewardVideoAd(activity);
        } catch (Exception exception) {
            host.fail(AdErrorCode.SHOW_ERROR, "广告展示失败，请稍后重试");
        }
    }

    /**
     * Setting cached keeps the pending reward and show actions from finishing again. Removing
     * every callback and message drops queued actions and timeouts. Errors from the SDK's destroy
     * are swallowed so the references below are still cleared.
     */
    public final void destroy() {
        this.destroyed = true;
        this.state.cached = true;
        this.handler.removeCallbacksAndMessages(null);
        try {
            RewardVideoAd ads = this.rewardAd;
            if (ads != null) {
                MediationManager imgPath = ads.getMediationManager();
                if (imgPath != null) {
                    imgPath.destroy();
                }
            }
        } catch (Exception unused) {
        }
        this.rewardAd = null;
        this.activity = null;
        this.onClosed = null;
        this.callback = null;
    }

    /** The attempt could not start: there is no screen to show the ad on. */
    public final void fail() {
        fail(AdErrorCode.ACTIVITY_UNAVAILABLE, "已取消广告，请返回后重试");
    }

    public final void fail(AdErrorCode adErrorCode, String str) {
        // Once destroyed, no error is tracked and no result is delivered.
        if (this.destroyed) return;
        AnalyticsTracker.track(AdEventFactory.error(AdEventType.FLOATING_REWARDED, adErrorCode));
        finish(str, false);
    }

    /**
     * z true means rewarded; str is the message shown to the user and is null on success.
     */
    public final void finish(String str, boolean z) {
        if (this.destroyed) return;
        // Only rewarded results are tracked here; failures were already tracked by fail.
        if (z) {
            // 追踪
            AnalyticsTracker.track(AdEventFactory.reward(AdEventType.FLOATING_REWARDED));
        }
        // 保存结果处理器，destroy() 会将其清空
        AdResultHandler resultHandler = this.callback;
        // Teardown happens before the result is delivered, so any fail or finish triggered from
        // onResult is ignored.
        destroy();
        if (resultHandler != null) {
            resultHandler.onResult(z, str);
        }
    }
}
