/*
 * Binds one hot-list row. inflate inflates item_douyin_hot without attaching it and adds it to the
 * parent only on request, then bind wraps the row's LinearLayout root and its rank, title and heat
 * TextViews.
 */
package com.zalvalix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.zalvalix.android.R;

/**
 * View binding of item_douyin_hot (one row of the hot list).
 */
public final class ItemDouyinHotBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvItemRank;
    public final TextView tvItemTitle;
    public final TextView tvItemHot;

    private ItemDouyinHotBinding(LinearLayout rootView, TextView tvItemRank, TextView tvItemTitle, TextView tvItemHot) {
        this.rootView = rootView;
        this.tvItemRank = tvItemRank;
        this.tvItemTitle = tvItemTitle;
        this.tvItemHot = tvItemHot;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemDouyinHotBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_douyin_hot, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemDouyinHotBinding bind(View root) {
        // Unlike FragmentScriptBinding, the findViewById results are stored without a null check.
        // root must be a LinearLayout or the cast throws.
        return new ItemDouyinHotBinding((LinearLayout) root,
                root.findViewById(R.id.tvItemRank),
                root.findViewById(R.id.tvItemTitle),
                root.findViewById(R.id.tvItemHot));
    }
}
