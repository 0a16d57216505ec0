package D3;

import android.util.Log;

import com.zalvalix.android.ui.main.MainActivity;
import com.zalvalix.android.update.AppUpdateManager;

import api.ServiceProvider;

/**
 * Runs two seconds after MainActivity opens (kind 20): checks for an app update while the screen
 * is still there. When the check is over (no update, or the update dialog was closed), the home
 * interstitial step runs, which the app keeps switched off.
 */
public final class DelayedRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public DelayedRunnable(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            Log.d("MainActivity", "页面已关闭，跳过更新检查");
            return;
        }
        AppUpdateManager.maybeShowUpdateDialog(activity, () -> new ServiceProvider(2).invoke());
    }
}
