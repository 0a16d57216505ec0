/*
 * Holds the script editor's views: the title and content fields, the character count text, the
 * save and cancel buttons, a progress bar and the toolbar, under a CoordinatorLayout root. The
 * caller looks the views up and passes them to the public constructor, which stores them
 * unchanged. Nothing here inflates or checks them.
 */
package com.zalvalix.android.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.zalvalix.android.R;

/**
 * View binding of the script editor (layout activity_script_edit, R.layout.activity_script_edit).
 */
public final class ActivityScriptEditBinding implements ViewBinding {
    public final CoordinatorLayout root;
    public final MaterialButton btnCancel;
    public final MaterialButton btnSave;
    public final EditText etContent;
    public final EditText etTitle;
    public final ProgressBar progressBar;
    public final MaterialToolbar toolbar;
    public final TextView tvCharCount;

    /**
     * The two EditText parameters sit side by side, content before title. Passing them title first
     * still compiles but swaps etTitle and etContent.
     */
    public ActivityScriptEditBinding(CoordinatorLayout root, MaterialButton btnCancel, MaterialButton btnSave,
            EditText etContent, EditText etTitle, ProgressBar progressBar, MaterialToolbar toolbar,
            TextView tvCharCount) {
        this.root = root;
        this.btnCancel = btnCancel;
        this.btnSave = btnSave;
        this.etContent = etContent;
        this.etTitle = etTitle;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
        this.tvCharCount = tvCharCount;
    }

    /**
     * Returns the root as View; the root field keeps the CoordinatorLayout type.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
