/*
 * Binds the script tab's layout. inflate inflates fragment_script, looks up its five required
 * child views by id, and wraps them with the root in one object whose final fields the fragment
 * reads directly. If any view is missing, inflation ends with an exception naming that view's
 * resource id instead of leaving a null field.
 */
package com.zalvalix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalvalix.android.R;

/**
 * View Binding for the script tab (layout fragment_script).
 */
public final class FragmentScriptBinding implements ViewBinding {

    @NonNull
    public final CoordinatorLayout root;

    @NonNull
    public final FloatingActionButton actionButton;

    @NonNull
    public final LinearLayout emptyView;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView scriptRecycler;

    /**
     * Takes views that were already found. In this class only inflate builds one, after checking
     * each view for null.
     */
    public FragmentScriptBinding(@NonNull CoordinatorLayout root, @NonNull FloatingActionButton actionButton,
            @NonNull LinearLayout emptyView, @NonNull TextView hintText,
            @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView scriptRecycler) {
        this.root = root;
        this.actionButton = actionButton;
        this.emptyView = emptyView;
        this.hintText = hintText;
        this.refreshLayout = refreshLayout;
        this.scriptRecycler = scriptRecycler;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static FragmentScriptBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent lets the root get layout params from it while attachment stays false.
        // The root is added by hand below only when attaching was asked for and a parent exists,
        // so a null parent with attachToParent true simply skips attaching.
        View view = inflater.inflate(R.layout.fragment_script, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        // id is reassigned before each lookup, so when a lookup fails it still holds the id that
        // was not found. For example, a layout without refresh_layout fails with id equal to
        // R.id.refresh_layout, and the message names that resource.
        int id = R.id.action_button;
        FloatingActionButton actionButton = ViewBindings.findChildViewById(view, id);
        if (actionButton != null) {
            id = R.id.empty_view;
            LinearLayout emptyView = ViewBindings.findChildViewById(view, id);
            if (emptyView != null) {
                id = R.id.hint_text;
                TextView hintText = ViewBindings.findChildViewById(view, id);
                if (hintText != null) {
                    id = R.id.refresh_layout;
                    SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(view, id);
                    if (refreshLayout != null) {
                        id = R.id.script_recycler;
                        RecyclerView scriptRecycler = ViewBindings.findChildViewById(view, id);
                        if (scriptRecycler != null) {
                            // The inflated root itself is cast to CoordinatorLayout, so the
                            // layout's top-level element must be one or this throws
                            // ClassCastException.
                            return new FragmentScriptBinding((CoordinatorLayout) view, actionButton, emptyView,
                                    hintText, refreshLayout, scriptRecycler);
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null. findChildViewById searches the
        // root's children, not the root.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
