package gdt;

import android.util.Log;

/** Stand-in for an internal of the GroMore GDT adapter that ads.adapter2.AdListenerAdapter names; only what that class names. The app never calls it. */
public final class AppLog {

    private AppLog() {
    }

    public static void debug(String message) {
        Log.d("TMe", message);
    }

    public static void print(String tag, String message) {
        Log.d(tag, message);
    }
}
