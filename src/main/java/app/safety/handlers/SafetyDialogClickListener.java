/*
 * Handles the confirm button of a single-input dialog used for both phone and name entry. Mode 0
 * treats the input as a phone number and any other mode as a name. A valid value launches
 * UpdatePhoneTask or UpdateNameTask in the activity's lifecycleScope, with the state and edit flag
 * captured at construction. The dialog is dismissed in every case, so invalid input is dropped
 * without a message.
 */
package app.safety.handlers;

import androidx.appcompat.app.AlertDialog;

import android.view.View;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import app.safety.data.SafetyCheckInState;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.zalvalix.android.ui.safety.SafetyCheckInActivity;

import com.zalvalix.android.databinding.DialogHealthProfileBinding;

public final class SafetyDialogClickListener implements View.OnClickListener {

    public final int mode;

    public final DialogHealthProfileBinding binding;

    public final SafetyCheckInActivity activity;

    public final AlertDialog dialog;

    public final boolean isEdit;

    /**
     * Snapshot handed on to the update task; the activity's state is not re-read at click time.
     */
    public final SafetyCheckInState checkInInfo;

    public SafetyDialogClickListener(DialogHealthProfileBinding binding, SafetyCheckInActivity activity, AlertDialog dialog, boolean isEdit, SafetyCheckInState checkInInfo, int mode) {
        this.mode = mode;
        this.binding = binding;
        this.activity = activity;
        this.dialog = dialog;
        this.isEdit = isEdit;
        this.checkInInfo = checkInInfo;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog activeDialog = this.dialog;
        DialogHealthProfileBinding binding = this.binding;
        switch (this.mode) {
            case 0: {
                String text = String.valueOf(binding.etInput.getText()).trim();
                // Only a number of exactly 11 digits is saved.
                if (text.length() == 11) {
                    // The update is launched only after every character passes Character.isDigit,
                    // and the first non-digit breaks out without saving. Example: eleven
                    // characters ending in a letter stop at index 10.
                    int index = 0;
                    while (true) {
                        if (index >= text.length()) {
                            SafetyCheckInActivity activity = this.activity;
                            LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(activity);
                            boolean isEdit = this.isEdit;
                            SafetyCheckInState checkInInfo = this.checkInInfo;
                            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdatePhoneTask(checkInInfo, activity, text, null, isEdit));
                            break;
                        }
                        if (!Character.isDigit(text.charAt(index))) {
                            break;
                        }
                        index++;
                    }
                }
                // Dismissal comes after any launch, whether or not anything was saved.
                activeDialog.dismiss();
                return;
            }
            default: {
                String text = String.valueOf(binding.etInput.getText()).trim();
                // Names are saved trimmed, and whitespace-only input is dropped.
                if (!StringsKt.isBlank(text)) {
                    SafetyCheckInActivity activity = this.activity;
                    LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(activity);
                    boolean isEdit = this.isEdit;
                    SafetyCheckInState checkInInfo = this.checkInInfo;
                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateNameTask(checkInInfo, activity, text, null, isEdit));
                }
                activeDialog.dismiss();
                return;
            }
        }
    }
}
