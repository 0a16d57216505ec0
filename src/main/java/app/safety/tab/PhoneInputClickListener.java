/*
 * Handles the confirm button of a one-field input dialog and turns its trimmed text into a save
 * coroutine on the fragment's view lifecycle scope. The phone branch drops bad input without a
 * message and always dismisses the dialog. The name branch asks SafetyCheckInFragment.validateName
 * first and keeps the dialog open with a toast when the check fails. Because the task runs on the
 * view lifecycle scope, it is cancelled when that lifecycle is destroyed.
 */
package app.safety.tab;

import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import app.safety.data.SafetyCheckInState;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import com.zalvalix.android.databinding.DialogHealthProfileBinding;

/**
 * Confirm handler for the input dialogs. Id 0 saves the phone and any other id saves the name.
 * isEdit and userInfo are passed unchanged to the save task.
 */
public final class PhoneInputClickListener implements View.OnClickListener {
    public final int clickId;
    public final DialogHealthProfileBinding binding;
    public final SafetyCheckInFragment fragment;
    public final AlertDialog dialog;
    public final boolean isEdit;
    public final SafetyCheckInState userInfo;

    public PhoneInputClickListener(DialogHealthProfileBinding binding, SafetyCheckInFragment safetyCheckInFragment, AlertDialog safetyDialog, boolean isEdit, SafetyCheckInState safetyCheckInState, int i) {
        this.clickId = i;
        this.binding = binding;
        this.fragment = safetyCheckInFragment;
        this.dialog = safetyDialog;
        this.isEdit = isEdit;
        this.userInfo = safetyCheckInState;
    }

    @Override
    public final void onClick(View view) {
        DialogHealthProfileBinding inputBinding = this.binding;
        AlertDialog safetyDialog = this.dialog;
        switch (this.clickId) {
            case 0:
                // String.valueOf turns a null Editable into the four-letter text "null", which
                // fails the length check instead of throwing.
                String phone = String.valueOf(inputBinding.etInput.getText()).trim();
                // Only an 11-digit phone number is saved
                if (phone.length() == 11) {
                    // Every character is checked with no early exit; one non-digit, as in the
                    // 11-character "1380000000a", blocks the save. Character.isDigit also accepts
                    // non-ASCII digits.
                    boolean allDigits = true;
                    for (int i = 0; i < phone.length(); i++) {
                        if (!Character.isDigit(phone.charAt(i))) {
                            allDigits = false;
                        }
                    }
                    if (allDigits) {
                        SafetyCheckInFragment safetyCheckInFragment = this.fragment;
                        LifecycleOwner viewLifecycleOwner = safetyCheckInFragment.getViewLifecycleOwner();
                        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
                        // The launch is fire-and-forget: the dialog is dismissed right after,
                        // without waiting for the save to finish.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SavePhoneTask(this.userInfo, safetyCheckInFragment, phone, null, this.isEdit));
                    }
                }
                // Reached for valid and rejected input alike, so a rejected phone closes the
                // dialog with no message.
                safetyDialog.dismiss();
                return;
            default:
                String name = String.valueOf(inputBinding.etInput.getText()).trim();
                SafetyCheckInFragment safetyCheckInFragment2 = this.fragment;
                // The message in the result is used only when isValid is false.
                NameValidation validateName = SafetyCheckInFragment.validateName(name);
                if (validateName.isValid) {
                    LifecycleOwner viewLifecycleOwner2 = safetyCheckInFragment2.getViewLifecycleOwner();
                    Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner2, "getViewLifecycleOwner(...)");
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveNameTask(this.userInfo, safetyCheckInFragment2, name, null, this.isEdit));
                    safetyDialog.dismiss();
                    return;
                }
                // There is no dismiss on this path, so the user can correct the name in the dialog
                // that is still open; 0 is Toast.LENGTH_SHORT.
                Toast.makeText(safetyCheckInFragment2.requireContext(), validateName.errorMessage, 0).show();
                return;
        }
    }
}
