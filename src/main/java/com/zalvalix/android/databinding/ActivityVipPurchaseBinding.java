/*
 * Inflates activity_vip_purchase and holds typed references to its fourteen named views. inflate
 * resolves the ids in a fixed order and stops at the first missing view with a
 * NullPointerException that names it. It then passes the array to the private constructor, which
 * casts each slot to its field's type. getRoot returns the LinearLayout at the top of the layout.
 */
package com.zalvalix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.zalvalix.android.R;

/**
 * View binding of the VIP purchase screen (activity_vip_purchase): the plan toggle (planButton is
 * R.id.button2, the two extra plan buttons are hidden), the plan texts, the status line, the
 * agreement notice and the two pay buttons.
 */
public final class ActivityVipPurchaseBinding implements ViewBinding {
    public final LinearLayout root;
    /**
     * Left as a plain View without a cast, so the layout may use any view type for it.
     */
    public final View backButton;
    public final MaterialButtonToggleGroup toggleGroup;
    public final MaterialButton extraButton1;
    /**
     * Looked up as R.id.button2, between extraButton1 (R.id.button1) and extraButton2
     * (R.id.button3).
     */
    public final MaterialButton planButton;
    public final MaterialButton extraButton2;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView priceText;
    public final TextView validityText;
    public final TextView statusText;
    public final TextView noticeText;
    public final ProgressBar loadingBar;
    public final MaterialButton alipayButton;
    public final MaterialButton wechatButton;

    /**
     * Each slot index must match the same position in the ids array of inflate. For example, v[3]
     * comes from R.id.button2 and becomes planButton, and v[11] comes from R.id.pay_loading and is
     * cast to ProgressBar.
     */
    private ActivityVipPurchaseBinding(LinearLayout root, View[] v) {
        this.root = root;
        this.backButton = v[0];
        this.toggleGroup = (MaterialButtonToggleGroup) v[1];
        this.extraButton1 = (MaterialButton) v[2];
        this.planButton = (MaterialButton) v[3];
        this.extraButton2 = (MaterialButton) v[4];
        this.titleText = (TextView) v[5];
        this.subtitleText = (TextView) v[6];
        this.priceText = (TextView) v[7];
        this.validityText = (TextView) v[8];
        this.statusText = (TextView) v[9];
        this.noticeText = (TextView) v[10];
        this.loadingBar = (ProgressBar) v[11];
        this.alipayButton = (MaterialButton) v[12];
        this.wechatButton = (MaterialButton) v[13];
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityVipPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent, so the tree stays detached and gets no layout params from a
        // container.
        View root = inflater.inflate(R.layout.activity_vip_purchase, null, false);
        int[] ids = {R.id.vip_back, R.id.plan_toggle_group, R.id.button1, R.id.button2, R.id.button3,
                R.id.tv_plan_title, R.id.tv_plan_subtitle, R.id.tv_plan_price, R.id.tv_plan_validity,
                R.id.tv_pay_status, R.id.tv_vip_notice, R.id.pay_loading, R.id.btn_alipay, R.id.btn_wechat_pay};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            // Checking stops at the first absent id, so only that one is named even if later ids
            // are also missing.
            if (views[i] == null) {
                String missingId = root.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // The cast requires the layout's root to be a LinearLayout.
        return new ActivityVipPurchaseBinding((LinearLayout) root, views);
    }
}
