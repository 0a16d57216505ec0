package com.zalvalix.android.ui.main;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** Whether the app may draw over other apps (the floating window's overlay permission). */
public final class OverlayPermission {

    private OverlayPermission() {
    }

    /** Below Android 6.0 the permission is granted at install. */
    public static boolean isGranted(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        return Settings.canDrawOverlays(context);
    }
}
