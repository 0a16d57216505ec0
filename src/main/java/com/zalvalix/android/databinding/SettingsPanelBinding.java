/*
 * Inflates settings_panel, or binds an already inflated view, and exposes its LinearLayout root
 * with a TextView, two SeekBars, two value TextViews and two LinearLayout containers. bind finds
 * the seven IDs from a fixed array in order and fails with a NullPointerException at the first
 * absent one. It passes the results by index to the constructor.
 */
package com.zalvalix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvalix.android.R;

/**
 * View Binding for SettingsPanelBinding
 */
public final class SettingsPanelBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView btnCloseSettings;

    @NonNull
    public final SeekBar seekSpeed;

    @NonNull
    public final TextView speedValue;

    @NonNull
    public final SeekBar seekTextSize;

    @NonNull
    public final TextView textSizeValue;

    @NonNull
    public final LinearLayout textColors;

    @NonNull
    public final LinearLayout backgroundColors;

    public SettingsPanelBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCloseSettings,
            @NonNull SeekBar seekSpeed, @NonNull TextView speedValue, @NonNull SeekBar seekTextSize,
            @NonNull TextView textSizeValue, @NonNull LinearLayout textColors,
            @NonNull LinearLayout backgroundColors) {
        this.rootView = rootView;
        this.btnCloseSettings = btnCloseSettings;
        this.seekSpeed = seekSpeed;
        this.speedValue = speedValue;
        this.seekTextSize = seekTextSize;
        this.textSizeValue = textSizeValue;
        this.textColors = textColors;
        this.backgroundColors = backgroundColors;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflation uses no parent, so the root returned by getRoot is unattached.
        return bind(inflater.inflate(R.layout.settings_panel, null, false));
    }

    @NonNull
    public static SettingsPanelBinding bind(@NonNull View root) {
        // The array order defines the indexes used in the constructor call below: 0 is
        // btn_close_settings, 1 and 3 are the SeekBars, and 5 and 6 are the containers.
        int[] ids = {R.id.btn_close_settings, R.id.seek_speed, R.id.speed_value, R.id.seek_text_size,
                R.id.text_size_value, R.id.text_colors, R.id.background_colors};
        View[] views = new View[ids.length];
        // Lookups run in array order and stop at the first null.
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: "
                        + root.getResources().getResourceName(ids[i]));
            }
        }
        // Each cast matches the field type at the same index, so a view of another class under one
        // of these IDs raises ClassCastException.
        return new SettingsPanelBinding((LinearLayout) root, (TextView) views[0], (SeekBar) views[1],
                (TextView) views[2], (SeekBar) views[3], (TextView) views[4], (LinearLayout) views[5],
                (LinearLayout) views[6]);
    }
}
