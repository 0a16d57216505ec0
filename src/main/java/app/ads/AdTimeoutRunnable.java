/*
 * Runnable run on the host's handler that ends a reward-ad attempt without a reward. Id 0 reports
 * a load timeout through fail, which also tracks the error. Any other id finishes the attempt
 * unrewarded unless the host is already destroyed.
 */
package app.ads;

import analytics.AdErrorCode;

/**
 * FloatingRewardAd内部Runnable实现类 - AdTimeoutRunnable
 * 提供超时处理逻辑
 */
public final class AdTimeoutRunnable implements java.lang.Runnable {
    public final int id;
    public final FloatingRewardAd host;

    public AdTimeoutRunnable(int id, FloatingRewardAd host) {
        this.id = id;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (id) {
            case 0:
                host.fail(AdErrorCode.LOAD_ERROR, "广告加载超时，请稍后重试");
                break;
            default:
                if (!host.destroyed) {
                    host.finish("未获得广告奖励，悬浮窗尚未解锁", false);
                }
                break;
        }
    }
}
