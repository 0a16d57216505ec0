package viewlookup;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/** The decompiled prompter binding's name for {@link ViewBindings#findChildViewById}, handed on to it. */
public final class ViewFinder {
    private ViewFinder() {
    }

    public static <T extends View> T findView(int id, View rootView) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
