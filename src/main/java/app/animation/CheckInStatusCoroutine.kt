package app.animation

import app.signin.SignInPrompter
import com.zalvalix.android.ui.signin.SignInDialog

suspend fun loadCheckInStatus(dialog: SignInDialog) {
    val result = SignInPrompter.fetchSignInStatus(dialog.requireContext())

    dialog.setLoading(false)

    result.getOrNull()?.let { status ->
        SignInDialog.updateCheckInState(
            dialog = dialog,
            totalDays = status.totalDays,
            isCheckedInToday = status.checkedInToday,
            isSameDay = true
        )
    }

    // On failure the dialog is reset to zero days, not checked in, with isSameDay false. No
    // message is shown.
    if (result.exceptionOrNull() != null) {
        SignInDialog.updateCheckInState(
            dialog = dialog,
            totalDays = 0,
            isCheckedInToday = false,
            isSameDay = false
        )
    }
}
