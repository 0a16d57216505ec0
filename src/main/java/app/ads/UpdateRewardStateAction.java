package app.ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Action: 标记已奖励
 */
public final class UpdateRewardStateAction implements Function0 {
    public final FloatingRewardAd host;
    public final boolean verified;

    public UpdateRewardStateAction(FloatingRewardAd host, boolean verified) {
        this.host = host;
        this.verified = verified;
    }
    
    @Override
    public final Object invoke() {
        // The reward counts only if shown is already set and verified is true. rewardVerified never
        // reverts to false once set. Whichever of reward and close arrives second finishes the
        // attempt, and finished stops it finishing again.
        boolean granted = host.shown && verified;
        if (!host.state.finished) {
            host.state.rewardVerified = host.state.rewardVerified || granted;
            if (host.state.rewardVerified && host.state.closed) {
                host.state.finished = true;
                host.finish(null, true);
            }
        }
        return Unit.INSTANCE;
    }
}
