package androidx.datastore.preferences.protobuf;

import android.util.SparseArray;

/** Stand-in for the GroMore bridge-message helper that R8 merged into a DataStore protobuf class (the name comes from there); only the method ads.adapter2.AdListenerAdapter calls. The app never calls it. */
public final class m_2 {

    private m_2() {
    }

    /** Fills a bridge message: the event code under key1 and the value under key2. */
    public static void o(int code, SparseArray message, int key1, int key2, Object value) {
        message.put(key1, code);
        message.put(key2, value);
    }
}
