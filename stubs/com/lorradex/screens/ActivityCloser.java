package com.lorradex.screens;

import android.app.Activity;

/** Stand-in for a class of the Pangle download library (com.ss.android.downloadlib), which no public registry serves; only what app.reward.RewardCallbackHolder names. The app never calls it. */
public final class ActivityCloser {

    private ActivityCloser() {
    }

    public static void close(Activity activity) {
        if (activity != null && !activity.isFinishing()) activity.finish();
    }
}
