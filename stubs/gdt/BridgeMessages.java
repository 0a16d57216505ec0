package gdt;

import android.util.SparseArray;

/** Stand-in for the GroMore bridge-message helper; only the method ads.adapter2.AdListenerAdapter calls. The app never calls it. */
public final class BridgeMessages {

    private BridgeMessages() {
    }

    /** Fills a bridge message: the event code under codeKey and the value under valueKey. */
    public static void put(int code, SparseArray message, int codeKey, int valueKey, Object value) {
        message.put(codeKey, code);
        message.put(valueKey, value);
    }
}
