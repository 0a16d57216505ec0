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
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final MaterialButton firstButton;

    @NonNull
    public final MaterialButton secondButton;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final TextView fourthText;

    public ItemScriptBinding(@NonNull MaterialCardView rootView, @NonNull TextView firstText,
            @NonNull TextView secondText, @NonNull MaterialButton firstButton,
            @NonNull MaterialButton secondButton, @NonNull TextView thirdText,
            @NonNull TextView fourthText) {
        this.rootView = rootView;

        this.firstText = firstText;

        this.secondText = secondText;

        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public MaterialCardView getRootCard() {
        return rootView;
    }

    @NonNull
    public static ItemScriptBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        ItemScriptBinding binding = inflate(inflater, parent);
        if (attachToParent && parent != null) {
            parent.addView(binding.rootView);
        }
        return binding;
    }

    /**
     * The parent, which may be null, only supplies layout params. Passing false means the view is
     * not attached, so the caller must add it.
     */
    @NonNull
    public static ItemScriptBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_script, parent, false);
        int id;
        // Field names do not follow the IDs. firstText is editBtn, secondText is deleteBtn,
        // firstButton is edit_btn, secondButton is delete_btn, thirdText is topBadge and
        // fourthText is txt_title.
        missingId: {
            // editBtn and edit_btn are separate IDs, and both must be present in item_script.
            id = R.id.editBtn;
            // The found view is cast to the declared type. A view of another class under this ID
            // throws ClassCastException.
            TextView firstText = ViewBindings.findChildViewById(root, id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.deleteBtn;
            TextView secondText = ViewBindings.findChildViewById(root, id);
            if (secondText == null) {
                break missingId;
            }

            id = R.id.edit_btn;
            MaterialButton firstButton = ViewBindings.findChildViewById(root, id);
            if (firstButton == null) {
                break missingId;
            }

            id = R.id.delete_btn;
            MaterialButton secondButton = ViewBindings.findChildViewById(root, id);
            if (secondButton == null) {
                break missingId;
            }

            id = R.id.topBadge;
            TextView thirdText = ViewBindings.findChildViewById(root, id);
            if (thirdText == null) {
                break missingId;
            }

            id = R.id.txt_title;
            TextView fourthText = ViewBindings.findChildViewById(root, id);
            if (fourthText == null) {
                break missingId;
            }

            // The root element of item_script must be a MaterialCardView, or this cast throws.
            return new ItemScriptBinding((MaterialCardView) root, firstText, secondText,
                    firstButton, secondButton, thirdText, fourthText);
        }
        // The first missing ID is reported, e.g. "com.zalvalix.android:id/topBadge".
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
