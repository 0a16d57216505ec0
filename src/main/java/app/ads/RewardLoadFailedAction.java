/*
 * Main-thread action for a load error from the listener. It logs the SDK's numeric code as a
 * warning and then fails the attempt with LOAD_ERROR. The fail step does nothing if the host is
 * already destroyed.
 */
package app.ads;

import analytics.AdErrorCode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.util.Log;

/**
 * 广告加载失败：记录错误码并以 LOAD_ERROR 结束
 */
public final class RewardLoadFailedAction implements Function0 {
    public final int code;
    public final FloatingRewardAd host;

    public RewardLoadFailedAction(int code, FloatingRewardAd host) {
        this.code = code;
        this.host = host;
    }

    @Override
    public final Object invoke() {
        Log.w("FloatingRewardAd", "Reward load failed: " + code);
        host.fail(AdErrorCode.LOAD_ERROR, "广告暂不可用，请稍后重试或开通 VIP");
        return Unit.INSTANCE;
    }
}
