package app.util;

import android.os.Build;
import android.util.Log;

import com.zalvalix.android.ZalvalixApplication;

/**
 * The app's small static helpers: the Application instance and the device fields sent at
 * login/register.
 */
public final class AppInfo {
    private AppInfo() {
    }

    /** The running Application. */
    public static ZalvalixApplication application() {
        return ZalvalixApplication.instance;
    }

    /** Device brand, e.g. "Xiaomi". */
    public static String deviceBrand() {
        return Build.BRAND;
    }

    /** Device model. */
    public static String deviceModel() {
        return Build.MODEL;
    }

    /** Android release, e.g. "14". */
    public static String androidRelease() {
        return Build.VERSION.RELEASE;
    }

    /** Logs that device information is being collected for a request. */
    public static void logDeviceInfo() {
        Log.d("DeviceInfo", "collecting device info: " + Build.BRAND + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE);
    }
}
