/*
 * Inflates the activity_webview layout and exposes its CoordinatorLayout root, a ProgressBar, a
 * MaterialToolbar and a WebView. inflate checks the three children in that order inside a labeled
 * block. The first null lookup skips the rest and is reported by resource name, so a returned
 * binding has no null field.
 */
package com.zalvalix.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.zalvalix.android.R;

/**
 * View Binding for ActivityWebviewBinding
 */
public final class ActivityWebviewBinding implements ViewBinding {

    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final WebView webView;

    public ActivityWebviewBinding(@NonNull CoordinatorLayout rootView,
            @NonNull ProgressBar progressBar, @NonNull MaterialToolbar toolbar,
            @NonNull WebView webView) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated detached from any parent, so the caller attaches getRoot() itself.
        View root = inflater.inflate(R.layout.activity_webview, null, false);
        int id;
        // Every break from a failed check lands after this block with id holding the ID last
        // searched.
        missingId: {
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(root, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(root, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.web_view;
            WebView webView = ViewBindings.findChildViewById(root, id);
            if (webView == null) {
                break missingId;
            }

            // Reached only when all three lookups succeed; the root cast assumes the layout's top
            // element is a CoordinatorLayout.
            return new ActivityWebviewBinding((CoordinatorLayout) root, progressBar, toolbar,
                    webView);
        }
        // The name has the form package:type/entry, e.g. "com.zalvalix.android:id/web_view".
        String missingId = root.getResources().getResourceName(id);
        // NullPointerException is unchecked, so callers of inflate need no throws clause.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
