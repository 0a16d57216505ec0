/*
 * Main-thread actions for one reward-ad attempt, chosen by id and posted through
 * FloatingRewardAd.post. On the load path, 4 waits for the SDK with a RewardAdListener, whose
 * onAdReadyToLoad posts 7. Id 7 is the default branch, which builds and sends the reward-video
 * request, and 0 shows the ad when it is ready. Ids 1, 2 and 3 handle playback error, close and
 * show. Ids 5 and 6 end the attempt when SDK start-up or the load reports an error. Every branch
 * returns Unit.INSTANCE.
 */
package app.ads;

import adsdk.AdSdk;
import adsdk.RewardAdRequest;
import adsdk.SdkReadyWaiter;
import adsdk.UserGender;
import adslot.MediationAdSlot;
import analytics.AdErrorCode;
import analytics.AdEventFactory;
import analytics.AdEventType;
import analytics.AnalyticsTracker;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

/**
 * RewardAdAction - FloatingRewardAd的内部Action实现
 */
public final class RewardAdAction implements Function0 {
    public final int id;
    public final FloatingRewardAd host;

    public RewardAdAction(int id, FloatingRewardAd host) {
        this.id = id;
        this.host = host;
    }

    @Override
    public final Object invoke() {
        switch (id) {
            // Posted by onRewardAdReady. showAd ignores the call if a show already started or no
            // ad is stored yet.
            case 0:
                FloatingRewardAd.showAd(host);
                return Unit.INSTANCE;
            // Sent on playback error. If a granted reward has already finished the host, destroyed is
            // true and this fail is ignored.
            case 1:
                host.fail(AdErrorCode.PLAYBACK_ERROR, "广告播放失败，悬浮窗尚未解锁");
                break;
            // Sent when the ad closes. If the reward was already verified, the attempt finishes
            // rewarded now. Otherwise an unrewarded finish is scheduled for 3000 ms later, unless
            // verification finishes first. Once finished is true, the ad can never be finished
            // rewarded twice.
            case 2:
                if (!host.state.finished) {
                    host.state.closed = true;
                    if (host.state.rewardVerified) {
                        host.state.finished = true;
                        host.finish(null, true);
                        break;
                    }
                }
                // When finished is already true, this delayed runnable is still posted but does
                // nothing, because the finish that set finished also destroyed the host.
                host.handler.postDelayed(new AdTimeoutRunnable(1, host), 3000L);
                break;
            // Sent on show. The shown flag makes this run at most once: it cancels timeoutTask
            // if queued, tracks the show and calls onShown.
            case 3:
                if (!host.shown) {
                    host.shown = true;
                    host.handler.removeCallbacks(host.timeoutTask);
                    AnalyticsTracker.track(AdEventFactory.show(AdEventType.FLOATING_REWARDED));
                    if (host.onShown != null) host.onShown.invoke();
                }
                break;
            case 4:
                // If await throws, the attempt ends at once as SDK not ready instead of waiting.
                try {
                    SdkReadyWaiter.await(new RewardAdListener(host));
                } catch (Exception e) {
                    host.fail(AdErrorCode.SDK_NOT_READY, "广告暂不可用，请稍后重试");
                }
                break;
            case 5:
                // onError case
                host.fail(AdErrorCode.SDK_NOT_READY, "广告暂不可用，请稍后重试");
                break;
            // Posted by the listener's onAdLoadFailed. It ends with the same code and message as
            // case 5.
            case 6:
                host.fail(AdErrorCode.SDK_NOT_READY, "广告暂不可用，请稍后重试");
                break;
            default:
                // A null activity means destroy already ran, so no request is sent.
                AppCompatActivity activity = host.activity;
                if (activity != null) {
                    // 组装激励视频请求并通过 SDK 加载
                    try {
                        UserGender gender = UserGender.UNKNOWN;
                        HashMap map = new HashMap<>();
                        // The slot asks for one reward unit and reaches the request through
                        // mediationSlot.
                        MediationAdSlot slot = new MediationAdSlot();
                        slot.extras = map;
                        slot.rewardName = "悬浮窗单次使用";
                        slot.rewardAmount = 1;
                        slot.width = 80.0F;
                        slot.height = 80.0F;
                        RewardAdRequest request = new RewardAdRequest();
                        request.codeId = "YOUR_REWARD_AD_CODE_ID";
                        request.adCount = 1;
                        request.autoPlay = true;
                        request.renderControl = false;
                        request.imageWidth = 640;
                        request.imageHeight = 320;
                        request.expressWidth = 0.0F;
                        request.expressHeight = 0.0F;
                        request.mediaExtra = null;
                        request.userId = "defaultUser";
                        request.orientation = 1;
                        request.deepLink = true;
                        request.externalId = null;
                        request.nativeAdType = 0;
                        request.primeId = null;
                        request.adId = null;
                        request.creativeId = null;
                        request.extraInfo = null;
                        request.loadSequence = 0;
                        request.bidPayload = null;
                        request.userData = null;
                        request.userGender = gender;
                        request.rewardExtra = null;
                        request.durationType = 0;
                        request.mediationSlot = slot;
                        // Results come back to a new RewardAdListener for the same host, which
                        // posts them as further actions.
                        AdSdk.INSTANCE.getAdManager().createAdNative(activity).loadRewardVideoAd(request, new RewardAdListener(host));
                    } catch (Exception e) {
                        // An exception while building or sending the request ends the attempt as a
                        // load error.
                        host.fail(AdErrorCode.LOAD_ERROR, "广告加载失败，请稍后重试");
                    }
                }
                return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
