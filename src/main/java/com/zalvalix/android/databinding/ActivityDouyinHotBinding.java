/*
 * Holds direct references to the views of the activity_douyin_hot layout so a screen can reach
 * them without repeated lookups. The inflate methods build the view tree from the layout and pass
 * it to bind. bind looks up each child by id once and hands the views to the private constructor.
 * getRoot returns the top LinearLayout for an activity or a parent to display. The fields are
 * final, so a binding belongs to one inflated tree and has to be rebuilt after a new inflation.
 */
package com.zalvalix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.zalvalix.android.R;

/**
 * View binding of activity_douyin_hot (the hot list screen).
 */
public final class ActivityDouyinHotBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageButton btnBack;
    public final ProgressBar progressBar;
    public final SwipeRefreshLayout swipeRefresh;
    public final RecyclerView rvHotList;
    public final LinearLayout emptyLayout;

    /**
     * Private, so a binding can only come from bind, directly or through inflate.
     */
    private ActivityDouyinHotBinding(LinearLayout rootView, ImageButton btnBack, ProgressBar progressBar,
            SwipeRefreshLayout swipeRefresh, RecyclerView rvHotList, LinearLayout emptyLayout) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.progressBar = progressBar;
        this.swipeRefresh = swipeRefresh;
        this.rvHotList = rvHotList;
        this.emptyLayout = emptyLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityDouyinHotBinding inflate(LayoutInflater inflater) {
        // With no parent and no attach, the root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    public static ActivityDouyinHotBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, and the view is added by hand below. A
        // non-null parent still supplies the layout params during inflation.
        View root = inflater.inflate(R.layout.activity_douyin_hot, parent, false);
        if (attachToParent) {
            // Calling with attachToParent true and a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityDouyinHotBinding bind(View root) {
        // The cast requires the layout's root to be a LinearLayout, or it throws
        // ClassCastException. The lookups are not null-checked, so an id absent from the layout
        // leaves its field null instead of failing here.
        return new ActivityDouyinHotBinding((LinearLayout) root,
                root.findViewById(R.id.btnBack),
                root.findViewById(R.id.progress_bar),
                root.findViewById(R.id.swipeRefresh),
                root.findViewById(R.id.rvHotList),
                root.findViewById(R.id.emptyLayout));
    }
}
