/*
 * Inflates floating_window_layout, or wraps an existing view in bind, and exposes twelve child
 * views plus the LinearLayout root. bind looks up the IDs from a fixed array in a loop and stores
 * each hit in a parallel View array. It throws a NullPointerException on the first absent ID. The
 * constructor then receives those views by array index, so the array order and the constructor
 * argument order are tied together.
 */
package com.zalvalix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvalix.android.R;

/**
 * View Binding for FloatingWindowLayoutBinding
 */
public final class FloatingWindowLayoutBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout titleBar;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView btnMove;

    @NonNull
    public final TextView btnSettings;

    @NonNull
    public final TextView btnClose;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView contentText;

    /**
     * Kept as a plain View, so no cast is applied to it and any view class at that ID is accepted.
     */
    @NonNull
    public final View countdownView;

    @NonNull
    public final TextView countdownText;

    @NonNull
    public final TextView btnPlayPause;

    @NonNull
    public final TextView btnReplay;

    @NonNull
    public final TextView btnResize;

    public FloatingWindowLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout titleBar,
            @NonNull TextView titleText, @NonNull TextView btnMove, @NonNull TextView btnSettings,
            @NonNull TextView btnClose, @NonNull ScrollView scrollView, @NonNull TextView contentText,
            @NonNull View countdownView, @NonNull TextView countdownText,
            @NonNull TextView btnPlayPause, @NonNull TextView btnReplay, @NonNull TextView btnResize) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.titleText = titleText;
        this.btnMove = btnMove;
        this.btnSettings = btnSettings;
        this.btnClose = btnClose;
        this.scrollView = scrollView;
        this.contentText = contentText;
        this.countdownView = countdownView;
        this.countdownText = countdownText;
        this.btnPlayPause = btnPlayPause;
        this.btnReplay = btnReplay;
        this.btnResize = btnResize;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FloatingWindowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // inflate delegates to bind, so both paths run the same ID checks.
        return bind(inflater.inflate(R.layout.floating_window_layout, null, false));
    }

    @NonNull
    public static FloatingWindowLayoutBinding bind(@NonNull View root) {
        // Position matters: views[0] through views[11] are cast by index below, so inserting or
        // reordering an ID here needs the same change there.
        int[] ids = {R.id.title_bar, R.id.title_text, R.id.btn_move, R.id.btn_settings, R.id.btn_close,
                R.id.scroll_view, R.id.content_text, R.id.countdown_view, R.id.countdown_text,
                R.id.btn_play_pause, R.id.btn_replay, R.id.btn_resize};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (views[i] == null) {
                // The loop stops at the first null; for example, if btn_move at index 2 is absent,
                // the later IDs are never searched.
                throw new NullPointerException("Missing required view with ID: "
                        + root.getResources().getResourceName(ids[i]));
            }
        }
        // Index 7 stays uncast; every other entry is cast to the type its field declares.
        return new FloatingWindowLayoutBinding((LinearLayout) root, (LinearLayout) views[0],
                (TextView) views[1], (TextView) views[2], (TextView) views[3], (TextView) views[4],
                (ScrollView) views[5], (TextView) views[6], views[7], (TextView) views[8],
                (TextView) views[9], (TextView) views[10], (TextView) views[11]);
    }
}
