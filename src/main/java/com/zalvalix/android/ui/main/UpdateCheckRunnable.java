package com.zalvalix.android.ui.main;

import android.util.Log;

import com.zalvalix.android.update.AppUpdateManager;

import api.ServiceProvider;

/**
 * Runs two seconds after MainActivity opens: checks for an app update while the screen is still
 * there. When the check is over (no update, or the update dialog was closed), the home
 * interstitial step runs, which the app keeps switched off.
 */
public final class UpdateCheckRunnable implements Runnable {
    public final MainActivity activity;

    public UpdateCheckRunnable(MainActivity activity) {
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
