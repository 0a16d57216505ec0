package gdt;

import android.util.SparseArray;

/** Stand-in for an internal of the GroMore GDT adapter that ads.adapter2.AdListenerAdapter names; only what that class names. The app never calls it. */
public interface AdCallback {
    Object apply(SparseArray message);
}
