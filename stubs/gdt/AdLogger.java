package gdt;

import android.util.Log;

/** Stand-in for an internal of the GroMore GDT adapter that ads.adapter2.AdListenerAdapter names; only what that class names. The app never calls it. */
public final class AdLogger {

    private AdLogger() {
    }

    public static void log(String message) {
        Log.d("GdtAdapter", message);
    }
}
