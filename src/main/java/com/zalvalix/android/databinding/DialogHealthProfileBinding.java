/*
 * Inflates dialog_health_profile and looks up its title, input field, counter and two buttons
 * once, in the constructor. Each view is reachable under two field names, a prefixed one (tvTitle,
 * etInput, and so on) and a plain one (title, input, and so on), and both refer to the same
 * object. inflate builds the tree and calls bind. The lookups are not null-checked, so a missing
 * id leaves both of its fields null.
 */
package com.zalvalix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.zalvalix.android.R;

/**
 * Views of dialog_health_profile, the one-field input dialog of the safety screens (name or
 * emergency phone). The activity reads the views under its own names (title, input, counter,
 * cancelButton, confirmButton); they are the same views.
 */
public final class DialogHealthProfileBinding implements ViewBinding {
    public final View root;
    public final TextView tvTitle;
    public final TextInputEditText etInput;
    public final TextView tvCounter;
    public final Button btnCancel;
    public final Button btnConfirm;

    /**
     * Aliases of the five fields above: same objects under other names, not separate lookups.
     */
    public final TextView title;
    public final TextInputEditText input;
    public final TextView counter;
    public final Button cancelButton;
    public final Button confirmButton;

    private DialogHealthProfileBinding(View root) {
        this.root = root;
        tvTitle = root.findViewById(R.id.tvTitle);
        etInput = root.findViewById(R.id.etInput);
        tvCounter = root.findViewById(R.id.tvCounter);
        btnCancel = root.findViewById(R.id.btnCancel);
        btnConfirm = root.findViewById(R.id.btnConfirm);
        // The aliases are assigned after the lookups because they copy the references already
        // found.
        title = tvTitle;
        input = etInput;
        counter = tvCounter;
        cancelButton = btnCancel;
        confirmButton = btnConfirm;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static DialogHealthProfileBinding inflate(LayoutInflater inflater) {
        // No parent and no attach, so the dialog view stays detached.
        return inflate(inflater, null, false);
    }

    public static DialogHealthProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, and the view is added by hand below when
        // asked.
        View root = inflater.inflate(R.layout.dialog_health_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogHealthProfileBinding bind(View root) {
        // Does not check the root's type or whether the ids exist.
        return new DialogHealthProfileBinding(root);
    }
}
