/*
 * Inflates activity_safety_check_in and looks up its named child views once, in the constructor.
 * Callers then reach the form panel, the checked-in panel, the status area, the action buttons and
 * the two document buttons through fields. inflate builds the tree and goes through bind, while
 * bind only wraps a root that already exists. No lookup is checked, so a view absent from the
 * layout leaves its field null.
 */
package com.zalvalix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.zalvalix.android.R;

/**
 * Views of activity_safety_check_in. The root carries the status background; pulseView and
 * pulseRing are the same ring behind the status icon.
 */
public final class ActivitySafetyCheckInBinding implements ViewBinding {
    /**
     * Typed as View, so bind needs no cast and accepts a root of any type.
     */
    public final View root;
    public final View backButton;
    public final View formPanel;
    public final View editNameButton;
    public final TextView nameStatus;
    public final View editPhoneButton;
    public final TextView phoneStatus;
    public final View checkedPanel;
    public final TextView checkedName;
    public final View btnEditName;
    public final TextView checkedPhone;
    public final View btnEditPhone;
    public final View pulseRing;
    public final View pulseView;
    public final ImageView statusIcon;
    public final TextView statusLabel;
    public final TextView statusAlt;
    public final View manualCheckIn;
    public final View checkInButton;
    public final View sendAlertButton;
    public final TextView remainingCount;
    public final View openTermsButton;
    public final View openPrivacyButton;

    /**
     * Looks the views up itself instead of receiving them. findViewById infers each field's type,
     * so a view of another class under one of these ids throws ClassCastException here.
     */
    private ActivitySafetyCheckInBinding(View root) {
        this.root = root;
        backButton = root.findViewById(R.id.backButton);
        formPanel = root.findViewById(R.id.formPanel);
        editNameButton = root.findViewById(R.id.editNameButton);
        nameStatus = root.findViewById(R.id.nameStatus);
        editPhoneButton = root.findViewById(R.id.editPhoneButton);
        phoneStatus = root.findViewById(R.id.phoneStatus);
        checkedPanel = root.findViewById(R.id.checkedPanel);
        checkedName = root.findViewById(R.id.checkedName);
        btnEditName = root.findViewById(R.id.btnEditName);
        checkedPhone = root.findViewById(R.id.checkedPhone);
        btnEditPhone = root.findViewById(R.id.btnEditPhone);
        pulseRing = root.findViewById(R.id.pulseRing);
        // An alias, not a second lookup: pulseView and pulseRing hold the same object, so a change
        // made through one shows through the other.
        pulseView = pulseRing;
        statusIcon = root.findViewById(R.id.statusIcon);
        statusLabel = root.findViewById(R.id.statusLabel);
        statusAlt = root.findViewById(R.id.statusAlt);
        manualCheckIn = root.findViewById(R.id.manualCheckIn);
        checkInButton = root.findViewById(R.id.checkInButton);
        sendAlertButton = root.findViewById(R.id.sendAlertButton);
        remainingCount = root.findViewById(R.id.remainingCount);
        openTermsButton = root.findViewById(R.id.openTermsButton);
        openPrivacyButton = root.findViewById(R.id.openPrivacyButton);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ActivitySafetyCheckInBinding inflate(LayoutInflater inflater) {
        // No parent and no attach, so the root stays detached.
        return inflate(inflater, null, false);
    }

    public static ActivitySafetyCheckInBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, and the view is added by hand below when
        // asked.
        View root = inflater.inflate(R.layout.activity_safety_check_in, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivitySafetyCheckInBinding bind(View root) {
        // Does not check the root's type or whether the ids exist.
        return new ActivitySafetyCheckInBinding(root);
    }
}
