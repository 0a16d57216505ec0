package views;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/** The decompiled bindings' name for {@link ViewBindings#findChildViewById}, handed on to it. */
public final class ViewFinder {
    private ViewFinder() {
    }

    public static <T extends View> T findChildViewById(int id, View rootView) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
