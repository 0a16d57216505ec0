/*
 * Inflates fragment_profile and holds typed references to its header views, six menu rows and the
 * version text. inflate builds the tree with or without a parent and passes it to bind. bind
 * resolves eleven ids in a fixed order, throws a NullPointerException naming the first missing
 * one, and casts each slot to the matching constructor parameter type. The public constructor also
 * lets a caller build the binding from views found some other way, without those checks.
 */
package com.zalvalix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvalix.android.R;

/**
 * View Binding for FragmentProfileBinding (fragment_profile): the header with avatar, nickname and
 * VIP label, six menu rows and the version text.
 */
public final class FragmentProfileBinding implements ViewBinding {

    @NonNull
    public final ScrollView rootView;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final TextView nicknameText;
    @NonNull
    public final TextView vipText;
    /**
     * Rows one to six are numbered only. Which menu entry each row holds is set by the layout, not
     * here.
     */
    @NonNull
    public final LinearLayout itemLayout1;
    @NonNull
    public final LinearLayout itemLayout2;
    @NonNull
    public final LinearLayout itemLayout3;
    @NonNull
    public final LinearLayout itemLayout4;
    @NonNull
    public final LinearLayout itemLayout5;
    @NonNull
    public final LinearLayout itemLayout6;
    @NonNull
    public final TextView versionText;

    /**
     * Calling this directly skips the id lookup and the missing-view check that bind performs.
     */
    public FragmentProfileBinding(@NonNull ScrollView rootView, @NonNull LinearLayout headerLayout,
            @NonNull ImageView avatarImage, @NonNull TextView nicknameText, @NonNull TextView vipText,
            @NonNull LinearLayout itemLayout1, @NonNull LinearLayout itemLayout2, @NonNull LinearLayout itemLayout3,
            @NonNull LinearLayout itemLayout4, @NonNull LinearLayout itemLayout5, @NonNull LinearLayout itemLayout6,
            @NonNull TextView versionText) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.avatarImage = avatarImage;
        this.nicknameText = nicknameText;
        this.vipText = vipText;
        this.itemLayout1 = itemLayout1;
        this.itemLayout2 = itemLayout2;
        this.itemLayout3 = itemLayout3;
        this.itemLayout4 = itemLayout4;
        this.itemLayout5 = itemLayout5;
        this.itemLayout6 = itemLayout6;
        this.versionText = versionText;
    }

    /**
     * Returns the ScrollView type, so callers need no cast.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // Defaults to no parent and no attach, giving a detached tree.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is always told not to attach. A non-null parent still supplies layout
        // params during inflation, and attaching is done by hand below.
        View root = inflater.inflate(R.layout.fragment_profile, parent, false);
        if (attachToParent) {
            // parent is @Nullable, but passing attachToParent true with a null parent throws
            // NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentProfileBinding bind(@NonNull View root) {
        // The order of this array is the contract with the constructor call below. For example,
        // views[0] from header_layout becomes headerLayout and views[10] from version_text becomes
        // versionText.
        int[] ids = {R.id.header_layout, R.id.avatar_image, R.id.nickname_text, R.id.vip_text, R.id.item_layout_1,
                R.id.item_layout_2, R.id.item_layout_3, R.id.item_layout_4, R.id.item_layout_5, R.id.item_layout_6,
                R.id.version_text};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (views[i] == null) {
                // getResourceName turns the int id into its full package:type/entry name, so the
                // message shows which view the layout lacks.
                String missingId = root.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // The casts follow the array positions. The root cast requires the layout's root to be a
        // ScrollView, or it throws ClassCastException.
        return new FragmentProfileBinding((ScrollView) root, (LinearLayout) views[0], (ImageView) views[1],
                (TextView) views[2], (TextView) views[3], (LinearLayout) views[4], (LinearLayout) views[5],
                (LinearLayout) views[6], (LinearLayout) views[7], (LinearLayout) views[8], (LinearLayout) views[9],
                (TextView) views[10]);
    }
}
