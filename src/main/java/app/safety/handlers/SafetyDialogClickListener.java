package app.safety.handlers;

import coroutines.CoroutineLauncher;

import android.view.View;

import androidx.datastore.preferences.protobuf.m_2;
import androidx.lifecycle.N_2;
import androidx.lifecycle.q;

import app.safety2.SafetyCheckInState;
import app.text.split.PhoneValidator;

import com.google.android.material.textfield.TextInputEditText;
import com.zalvalix.android.ui.safety.SafetyCheckInActivity;

import dialog.ActiveDialog;
import dialog.SafetyDialog;

import viewbinding.ActivityDouyinHotBinding;

/**
 * Click handler for the name and phone edit dialog. Mode 0 saves the phone number and any other
 * mode saves the name. The dialog is dismissed in both cases, whether or not anything was saved.
 */
public final class SafetyDialogClickListener implements View.OnClickListener {

    public final int mode;

    public final ActivityDouyinHotBinding binding;

    public final SafetyCheckInActivity activity;

    public final SafetyDialog dialog;

    public final boolean allowSend;

    public final SafetyCheckInState checkInInfo;

    public SafetyDialogClickListener(ActivityDouyinHotBinding binding, SafetyCheckInActivity activity, SafetyDialog dialog, boolean allowSend, SafetyCheckInState checkInInfo, int mode) {
        this.mode = mode;
        this.binding = binding;
        this.activity = activity;
        this.dialog = dialog;
        this.allowSend = allowSend;
        this.checkInInfo = checkInInfo;
    }

    @Override
    public final void onClick(View view) {
        ActiveDialog activeDialog = this.dialog;
        ActivityDouyinHotBinding binding = this.binding;
        switch (this.mode) {
            case 0: {
                String text = m_2.g((TextInputEditText) binding.editText);
                // Only a number of exactly 11 digits is saved.
                if (text.length() == 11) {
                    // Scans every character. Reaching the end means all 11 are digits, and only
                    // then is the save task launched. The first non-digit exits the loop without
                    // saving.
                    int index = 0;
                    while (true) {
                        if (index >= text.length()) {
                            SafetyCheckInActivity activity = this.activity;
                            q scope = N_2.e(activity);
                            boolean allowSend = this.allowSend;
                            SafetyCheckInState checkInInfo = this.checkInInfo;
                            // The save runs as a coroutine on a scope taken from the activity. The
                            // dismiss below runs right away and does not wait for it.
                            CoroutineLauncher.launch(scope, null, null, new UpdatePhoneTask(checkInInfo, activity, text, null, allowSend), 3);
                            break;
                        }
                        if (!Character.isDigit(text.charAt(index))) {
                            break;
                        }
                        index++;
                    }
                }
                // Also reached for a wrong length or a non-digit, so bad input is dropped silently
                // with no error shown.
                activeDialog.dismiss();
                return;
            }
            default: {
                String text = m_2.g((TextInputEditText) binding.editText);
                // Blank text is ignored. Any other text is saved as entered, with no length or
                // character rule.
                if (!PhoneValidator.isBlank(text)) {
                    SafetyCheckInActivity activity = this.activity;
                    q scope = N_2.e(activity);
                    boolean allowSend = this.allowSend;
                    SafetyCheckInState checkInInfo = this.checkInInfo;
                    CoroutineLauncher.launch(scope, null, null, new UpdateNameTask(checkInInfo, activity, text, null, allowSend), 3);
                }
                activeDialog.dismiss();
                return;
            }
        }
    }
}
