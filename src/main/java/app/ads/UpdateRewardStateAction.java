package app.ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Action: 标记已奖励
 */
public final class UpdateRewardStateAction implements Function0 {
    public final FloatingRewardAd host;
    public final boolean closed;

    public UpdateRewardStateAction(FloatingRewardAd host, boolean closed) {
        this.host = host;
        this.closed = closed;
    }
    
    @Override
    public final Object invoke() {
        // The reward counts only if rewarded is already set and closed is true. enabled never
        // reverts to false once set. Whichever of reward and close arrives second finishes the
        // attempt, and cached stops it finishing again.
        boolean z = host.rewarded && closed;
        if (!host.state.cached) {
            host.state.enabled = host.state.enabled || z;
            if (host.state.enabled && host.state.loaded) {
                host.state.cached = true;
                host.finish(null, true);
            }
        }
        return Unit.INSTANCE;
    }
}
