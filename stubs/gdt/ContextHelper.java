package gdt;

import android.content.Context;

/** Stand-in for an internal of the GroMore GDT adapter that ads.adapter2.AdListenerAdapter names; only what that class names. The app never calls it. */
public class ContextHelper {
    public final Context context;
    public final int kind;

    public ContextHelper(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
