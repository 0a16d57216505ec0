/*
 * Inflates the activity_force_update layout and holds its root LinearLayout, two TextViews and a
 * MaterialButton as final fields. inflate resolves the three children in order inside a labeled
 * block. A null result breaks out, and the failing ID is named in a NullPointerException, so a
 * constructed binding always has every view.
 */
package com.zalvalix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.zalvalix.android.R;

/**
 * View Binding for ActivityForceUpdateBinding (activity_force_update).
 */
public final class ActivityForceUpdateBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView versionText;

    @NonNull
    public final TextView logText;

    @NonNull
    public final MaterialButton updateButton;

    public ActivityForceUpdateBinding(@NonNull LinearLayout rootView, @NonNull TextView versionText,
            @NonNull TextView logText, @NonNull MaterialButton updateButton) {
        this.rootView = rootView;
        this.versionText = versionText;
        this.logText = logText;
        this.updateButton = updateButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityForceUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the returned root is not attached to any view group.
        View root = inflater.inflate(R.layout.activity_force_update, null, false);
        int id;
        // id is overwritten before each lookup, which keeps it pointing at the last ID tried when
        // a break occurs.
        missingId: {
            id = R.id.force_version_text;
            TextView versionText = ViewBindings.findChildViewById(root, id);
            if (versionText == null) {
                break missingId;
            }
            id = R.id.force_log_text;
            TextView logText = ViewBindings.findChildViewById(root, id);
            if (logText == null) {
                break missingId;
            }
            id = R.id.force_update_button;
            MaterialButton updateButton = ViewBindings.findChildViewById(root, id);
            if (updateButton == null) {
                break missingId;
            }
            // The root is cast to LinearLayout, so a different top element in the layout would
            // raise ClassCastException here.
            return new ActivityForceUpdateBinding((LinearLayout) root, versionText, logText, updateButton);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
