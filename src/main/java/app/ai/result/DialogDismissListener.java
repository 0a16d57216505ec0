/*
 * Clears the fragment's unlockDialog reference when the bottom sheet this listener was built for
 * is dismissed, but only while that reference still points at the same sheet. Intrinsics.areEqual
 * is a null-tolerant equals, so a field already set to null or to a newer sheet is left untouched.
 * This lets AiCopyClickListener dismiss an old sheet and store a new one without the old dismissal
 * wiping it.
 */
package app.ai.result;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import kotlin.jvm.internal.Intrinsics;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final AICopywriteFragment fragment;
    public final BottomSheetDialog dialog;

    public DialogDismissListener(AICopywriteFragment fragment, BottomSheetDialog bottomSheetDialog) {
        this.fragment = fragment;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        AICopywriteFragment fragment = this.fragment;
        AppCompatDialog activeDialog = fragment.unlockDialog;
        BottomSheetDialog bottomSheetDialog = this.dialog;
        if (Intrinsics.areEqual(activeDialog, bottomSheetDialog)) {
            fragment.unlockDialog = null;
        }
    }
}
