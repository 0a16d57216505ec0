package app.safety.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalvalix.android.databinding.DialogHealthProfileBinding;

/**
 * Phone field of the safety input dialog: shows "n/11" and enables confirm at exactly 11
 * characters. owner is the screen that opened the dialog (kind 2: the check-in activity).
 */
public final class PhoneTextWatcher implements TextWatcher {
    public final DialogHealthProfileBinding binding;
    public final Object owner;
    public final int kind;

    public PhoneTextWatcher(DialogHealthProfileBinding binding, Object owner, int kind) {
        this.binding = binding;
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = s != null ? s.length() : 0;
        binding.tvCounter.setText(length + "/11");
        binding.btnConfirm.setEnabled(length == 11);
    }
}
