/*
 * Checks the ad SDK once per run to see whether its ad manager exists yet. If it is still null, or
 * the check throws, it hands the next attempt number to PangleAdManager.scheduleInitCheck, which
 * queues another check. Once the manager appears, it sets the shared initStateSynced flag, calls
 * onReady on every listener in PangleAdManager.pendingCallbacks and empties that list.
 */
package app.ads;

import adsdk.AdSdk;

import android.util.Log;

import java.util.ArrayList;

public final class PangleInitRetryRunnable implements Runnable {

    /**
     * Count of checks made before this one; the log shows attempt + 1, so the first check runs
     * with 0.
     */
    private final int attempt;

    public PangleInitRetryRunnable(int attempt) {
        this.attempt = attempt;
    }

    @Override
    public final void run() {
        try {
            int nextAttempt = this.attempt + 1;
            Log.d("PangleAdManager", "检查SDK状态 - 尝试 " + nextAttempt + "/30");
            Object adManager = AdSdk.INSTANCE.getAdManager();
            if (adManager == null) {
                Log.d("PangleAdManager", "SDK AdManager仍为null，继续等待... (尝试 " + nextAttempt + "/30)");
                PangleAdManager.scheduleInitCheck(nextAttempt);
                return;
            }
            Log.d("PangleAdManager", "✅ Pangle SDK初始化成功！AdManager已可用");
            PangleAdManager.initStateSynced = true;
            Log.d("PangleAdManager", "通知 " + PangleAdManager.pendingCallbacks.size() + " 个等待的回调");
            ArrayList<SdkInitListener> callbacks = PangleAdManager.pendingCallbacks;
            for (SdkInitListener listener : callbacks) {
                listener.onReady();
            }
            // Emptying the shared list after notifying means these listeners are not called again
            // by this path or by the error paths in SdkInitCallbackRunner.
            callbacks.clear();
        } catch (Exception e) {
            Log.w("PangleAdManager", "检查SDK状态时发生异常: " + e.getMessage());
            e.printStackTrace();
            // A thrown check is treated like a null manager, so polling continues with the counter
            // raised.
            PangleAdManager.scheduleInitCheck(this.attempt + 1);
        }
    }
}
