package com.zalvalix.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * View binding of the first two password-reset steps (activity_reset_password: phone,
 * activity_reset_password_step2: birthday). Both have the same views; the field names the
 * handlers use for one view are all set.
 */
public final class ActivityResetPasswordBinding implements ViewBinding {
    public final LinearLayout root;
    public final MaterialButton nextButton;
    public final MaterialButton submitButton;
    public final TextInputEditText inputField;
    /** The back text at the top. */
    public final TextView backView;
    public final ProgressBar progressBar;
    public final ProgressBar loadingView;

    public ActivityResetPasswordBinding(LinearLayout root, MaterialButton nextButton, TextInputEditText inputField,
            TextView back, ProgressBar progressBar) {
        this.root = root;
        this.nextButton = nextButton;
        this.submitButton = nextButton;
        this.inputField = inputField;
        this.backView = back;
        this.progressBar = progressBar;
        this.loadingView = progressBar;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
