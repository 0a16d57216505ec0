/*
 * Main-thread action that stores an ad delivered by the SDK on the host. Id 0, from onAdCached,
 * only stores it. Any other id, such as 1 from onAdLoaded, also calls showAd. Once a show has
 * started, the stored ad is kept, so the ad being played is not replaced.
 */
package app.ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.lorradex.va.RewardVideoAd;

/**
 * Action: 保存已加载的广告对象，id 非 0 时随后尝试展示
 */
public final class SetAdHandlerAction implements Function0 {
    public final int id;
    public final FloatingRewardAd host;
    public final RewardVideoAd adHandle;

    public SetAdHandlerAction(FloatingRewardAd host, RewardVideoAd adHandle, int id) {
        this.id = id;
        this.host = host;
        this.adHandle = adHandle;
    }

    @Override
    public final Object invoke() {
        switch (id) {
            case 0:
                if (!host.showStarted) host.rewardAd = adHandle;
                return Unit.INSTANCE;
            default:
                if (!host.showStarted) host.rewardAd = adHandle;
                FloatingRewardAd.showAd(host);
                return Unit.INSTANCE;
        }
    }
}
