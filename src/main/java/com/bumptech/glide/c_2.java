package com.bumptech.glide;

import android.os.Build;
import android.util.Log;

import com.zalvalix.android.ZalvalixApplication;

/**
 * The app's small static helpers as the decompiled code calls them under this name (R8 placed them
 * here; this is not Glide): the Application instance and the device fields sent at login/register.
 */
public final class c_2 {
    private c_2() {
    }

    /** The running Application. */
    public static ZalvalixApplication o() {
        return ZalvalixApplication.instance;
    }

    /** Device brand, e.g. "Xiaomi". */
    public static String l() {
        return Build.BRAND;
    }

    /** Device model. */
    public static String m() {
        return Build.MODEL;
    }

    /** Android release, e.g. "14". */
    public static String k() {
        return Build.VERSION.RELEASE;
    }

    /** Logs that device information is being collected for a request. */
    public static void v() {
        Log.d("DeviceInfo", "collecting device info: " + Build.BRAND + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE);
    }
}
