/*
 * Implements ViewBinding holding no view references; its only method, getRoot, always returns
 * null.
 */
package com.zalvalix.android.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * View Binding for ActivityMainBinding
 */
public final class ActivityMainBinding implements ViewBinding {

    @Override
    public View getRoot() {
        return null;
    }

}
