/*
 * Inflates the activity_contact_service layout and keeps typed references to its root
 * LinearLayout, a FrameLayout, two MaterialButtons and a TextView. inflate looks each child up by
 * ID in a fixed order. The first lookup that returns null ends the search, and its ID is reported
 * in a NullPointerException. Only a fully resolved view tree reaches the constructor, so an
 * instance never has an unset field.
 */
package com.zalvalix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.zalvalix.android.R;

/**
 * View Binding for ActivityContactServiceBinding (activity_contact_service).
 */
public final class ActivityContactServiceBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final FrameLayout backButton;

    @NonNull
    public final MaterialButton copyButton;

    @NonNull
    public final MaterialButton openQqButton;

    @NonNull
    public final TextView qqNumberText;

    public ActivityContactServiceBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout backButton,
            @NonNull MaterialButton copyButton, @NonNull MaterialButton openQqButton,
            @NonNull TextView qqNumberText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.copyButton = copyButton;
        this.openQqButton = openQqButton;
        this.qqNumberText = qqNumberText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityContactServiceBinding inflate(@NonNull LayoutInflater inflater) {
        // The null parent with attachToRoot false returns a detached root, so the caller must
        // attach it, and the root's own layout params from the XML are not applied.
        View root = inflater.inflate(R.layout.activity_contact_service, null, false);
        int id;
        // A break from any check lands after this block with id still naming the view that was not
        // found.
        missingId: {
            id = R.id.contact_back;
            FrameLayout backButton = ViewBindings.findChildViewById(root, id);
            if (backButton == null) {
                break missingId;
            }
            id = R.id.btn_copy_qq;
            MaterialButton copyButton = ViewBindings.findChildViewById(root, id);
            if (copyButton == null) {
                break missingId;
            }
            id = R.id.btn_open_qq;
            MaterialButton openQqButton = ViewBindings.findChildViewById(root, id);
            if (openQqButton == null) {
                break missingId;
            }
            id = R.id.tv_qq_number;
            TextView qqNumberText = ViewBindings.findChildViewById(root, id);
            if (qqNumberText == null) {
                break missingId;
            }
            return new ActivityContactServiceBinding((LinearLayout) root, backButton, copyButton, openQqButton,
                    qqNumberText);
        }
        // The numeric ID is converted to its resource name so the message shows which view is
        // absent.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
