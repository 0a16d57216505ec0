/*
 * Binds the item_script layout, whose root is a MaterialCardView, to four TextViews and two
 * MaterialButtons. The two-argument inflate does the work: it inflates with the given parent only
 * for layout params, looks up six IDs in order in a labeled block and throws a
 * NullPointerException naming the first absent one. The three-argument overload calls it and then
 * adds the root to the parent itself when asked. getRoot and getRootCard return the same object,
 * the second without widening its type.
 */
package com.zalvalix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.zalvalix.android.R;

/**
 * View Binding for ItemScriptBinding
 */
public final class ItemScriptBinding implements ViewBinding {

    @NonNull
    public final MaterialCardView rootView;

    @NonNull
    public final TextView previewText;

    @NonNull
    public final TextView editText;

    @NonNull
    public final MaterialButton deleteButton;

    @NonNull
    public final MaterialButton startButton;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final TextView titleText;

    public ItemScriptBinding(@NonNull MaterialCardView rootView, @NonNull TextView previewText,
            @NonNull TextView editText, @NonNull MaterialButton deleteButton,
            @NonNull MaterialButton startButton, @NonNull TextView contentText,
            @NonNull TextView titleText) {
        this.rootView = rootView;

        this.previewText = previewText;

        this.editText = editText;

        this.deleteButton = deleteButton;
        this.startButton = startButton;
        this.contentText = contentText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Same object as getRoot, typed as MaterialCardView so callers can use card methods without a
     * cast.
     */
    @NonNull
    public MaterialCardView getRootCard() {
        return rootView;
    }

    /**
     * Attaches only when attachToParent is true and parent is non-null; for example, (inflater,
     * null, true) returns an unattached binding instead of failing.
     */
    @NonNull
    public static ItemScriptBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ItemScriptBinding binding = inflate(inflater, parent);
        if (attachToParent && parent != null) {
            // addView runs only after all lookups succeed, so a failed lookup never leaves a
            // partial view in the parent.
            parent.addView(binding.rootView);
        }
        return binding;
    }

    @NonNull
    public static ItemScriptBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent) {
        // Passing parent lets the root get layout params from it, while false keeps it detached
        // until the caller or the overload adds it.
        View root = inflater.inflate(R.layout.item_script, parent, false);
        int id;
        // Field names follow the views' texts, not the IDs. previewText is editBtn, editText is deleteBtn,
        // deleteButton is edit_btn, startButton is delete_btn, contentText is topBadge and
        // titleText is txt_title.
        missingId: {
            // Each lookup below rewrites id first, so a break leaves id at the view that was not
            // found.
            id = R.id.editBtn;
            TextView previewText = ViewBindings.findChildViewById(root, id);
            if (previewText == null) {
                break missingId;
            }

            id = R.id.deleteBtn;
            TextView editText = ViewBindings.findChildViewById(root, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.edit_btn;
            MaterialButton deleteButton = ViewBindings.findChildViewById(root, id);
            if (deleteButton == null) {
                break missingId;
            }

            id = R.id.delete_btn;
            MaterialButton startButton = ViewBindings.findChildViewById(root, id);
            if (startButton == null) {
                break missingId;
            }

            id = R.id.topBadge;
            TextView contentText = ViewBindings.findChildViewById(root, id);
            if (contentText == null) {
                break missingId;
            }

            id = R.id.txt_title;
            TextView titleText = ViewBindings.findChildViewById(root, id);
            if (titleText == null) {
                break missingId;
            }

            // Argument order must match the constructor parameters; the root cast assumes a
            // MaterialCardView at the top of item_script.
            return new ItemScriptBinding((MaterialCardView) root, previewText, editText,
                    deleteButton, startButton, contentText, titleText);
        }
        // The first missing ID is reported, e.g. "com.zalvalix.android:id/topBadge".
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
