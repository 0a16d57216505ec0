/*
 * Holds the script list screen's views: the swipe-to-refresh container, the RecyclerView of
 * scripts, the empty-state layout, the create button and the toolbar. The caller looks the views
 * up and passes them to the public constructor, which only stores them. Nothing here inflates,
 * looks up or null-checks a view.
 */
package com.zalvalix.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalvalix.android.R;

/**
 * View binding of the script list screen (layout activity_script_list, R.layout.activity_script_list).
 */
public final class ActivityScriptListBinding implements ViewBinding {
    public final CoordinatorLayout root;
    public final LinearLayout emptyView;
    public final FloatingActionButton fabCreateScript;
    public final RecyclerView rvScripts;
    public final SwipeRefreshLayout swipeRefresh;
    public final MaterialToolbar toolbar;

    /**
     * Arguments are stored in field order; a null argument stays null in its field.
     */
    public ActivityScriptListBinding(CoordinatorLayout root, LinearLayout emptyView, FloatingActionButton fabCreateScript,
            RecyclerView rvScripts, SwipeRefreshLayout swipeRefresh, MaterialToolbar toolbar) {
        this.root = root;
        this.emptyView = emptyView;
        this.fabCreateScript = fabCreateScript;
        this.rvScripts = rvScripts;
        this.swipeRefresh = swipeRefresh;
        this.toolbar = toolbar;
    }

    /**
     * Returns the root as View; the root field keeps the CoordinatorLayout type.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
