/*
 * Implements the ViewBinding interface holding no view references; its only method, getRoot,
 * always returns null.
 */
package com.zalvalix.android.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * View Binding for FragmentAiCopywriteBinding
 */
public final class FragmentAiCopywriteBinding implements ViewBinding {

    @Override
    public View getRoot() {
        return null;
    }

}
