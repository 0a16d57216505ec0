/*
 * Bundles the root of the forgot-password screen with its phone field, next button, progress bar
 * and toolbar. The caller looks the views up and passes them to the public constructor, which
 * stores them as given. Nothing here inflates or checks them, so a null argument stays null in its
 * field.
 */
package com.zalvalix.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * View binding of the forgot-password screen (activity_forgot_password).
 */
public final class ActivityForgotPasswordBinding implements ViewBinding {
    public final LinearLayout root;
    public final MaterialButton nextButton;
    public final TextInputEditText phoneInput;
    public final ProgressBar progressBar;
    public final Toolbar toolbar;

    /**
     * Arguments are stored in the same order as the fields.
     */
    public ActivityForgotPasswordBinding(LinearLayout root, MaterialButton nextButton, TextInputEditText phoneInput,
            ProgressBar progressBar, Toolbar toolbar) {
        this.root = root;
        this.nextButton = nextButton;
        this.phoneInput = phoneInput;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
