/*
 * Inflates activity_personal_info and keeps typed references to its seven rows, the logout button
 * and six value texts. inflate looks up every view by id in a fixed order and stops at the first
 * one that is missing. It then passes the array to the private constructor, which casts each entry
 * by its position. getRoot returns the ScrollView at the top of the layout.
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

import com.google.android.material.button.MaterialButton;
import com.zalvalix.android.R;

/**
 * View binding of the personal-info screen (activity_personal_info): one row per account field and
 * the logout button. tvValue is the value of the editable row (gender) that SettingsDialogListener
 * fills after a choice.
 */
public final class ActivityPersonalInfoBinding implements ViewBinding {
    public final ScrollView root;
    public final LinearLayout avatarRow;
    public final LinearLayout usernameRow;
    public final LinearLayout wechatRow;
    public final LinearLayout genderRow;
    public final LinearLayout birthdayRow;
    public final LinearLayout channelRow;
    public final LinearLayout idRow;
    public final MaterialButton logoutButton;
    public final TextView idText;
    public final TextView usernameText;
    public final TextView wechatText;
    public final TextView genderText;
    public final TextView birthdayText;
    public final TextView channelText;
    /**
     * Not looked up on its own: it is the same TextView object as genderText, so writing to either
     * changes the same view.
     */
    public final TextView tvValue;

    /**
     * Indices in v must match the ids array in inflate: 0 to 6 are the rows, 7 the logout button,
     * 8 to 13 the value texts. Reordering one side without the other binds the wrong views or
     * throws ClassCastException.
     */
    private ActivityPersonalInfoBinding(ScrollView root, View[] v) {
        this.root = root;
        this.avatarRow = (LinearLayout) v[0];
        this.usernameRow = (LinearLayout) v[1];
        this.wechatRow = (LinearLayout) v[2];
        this.genderRow = (LinearLayout) v[3];
        this.birthdayRow = (LinearLayout) v[4];
        this.channelRow = (LinearLayout) v[5];
        this.idRow = (LinearLayout) v[6];
        this.logoutButton = (MaterialButton) v[7];
        this.idText = (TextView) v[8];
        this.usernameText = (TextView) v[9];
        this.wechatText = (TextView) v[10];
        this.genderText = (TextView) v[11];
        this.birthdayText = (TextView) v[12];
        this.channelText = (TextView) v[13];
        this.tvValue = this.genderText;
    }

    @NonNull
    @Override
    public ScrollView getRoot() {
        return root;
    }

    @NonNull
    public static ActivityPersonalInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent, so the tree stays detached and gets no layout params from a
        // container.
        View root = inflater.inflate(R.layout.activity_personal_info, null, false);
        int[] ids = {R.id.row_avatar, R.id.row_username, R.id.row_wechat, R.id.row_gender,
                R.id.row_birthday, R.id.row_channel, R.id.row_id, R.id.btn_personal_logout, R.id.tv_id_value,
                R.id.tv_username_value, R.id.tv_wechat_value, R.id.tv_gender_value, R.id.tv_birthday_value,
                R.id.tv_channel_value};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            // A missing id stops construction. getResourceName turns the int id into its full
            // package:type/entry name for the message, so the error shows which view the layout
            // lacks.
            if (views[i] == null) {
                String missingId = root.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // The cast requires the layout's root to be a ScrollView.
        return new ActivityPersonalInfoBinding((ScrollView) root, views);
    }
}
