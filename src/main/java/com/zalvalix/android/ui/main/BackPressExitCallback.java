/*
 * Double-press-to-exit back handler, enabled from construction. A press within 2000 ms of the
 * recorded press finishes the activity; otherwise it records the time and shows a short toast. For
 * example, presses at 10000 and 11500 ms exit, while 10000 and 12500 do not.
 */
package com.zalvalix.android.ui.main;

import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;

/** Exits MainActivity on a second back press within two seconds. */
public final class BackPressExitCallback extends OnBackPressedCallback {
    public final MainActivity activity;

    public BackPressExitCallback(MainActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - activity.lastBackPressTime < 2000) {
            activity.finish();
        } else {
            activity.lastBackPressTime = currentTime;
            Toast.makeText(activity, "再次点击退出应用", Toast.LENGTH_SHORT).show();
        }
    }
}
