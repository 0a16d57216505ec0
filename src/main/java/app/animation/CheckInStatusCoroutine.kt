package app.animation

import app.signin.SignInPrompter
import com.zalvalix.android.ui.signin.SignInDialog

suspend fun loadCheckInStatus(dialog: SignInDialog) {
    val result = SignInPrompter.fetchSignInStatus(dialog.requireContext())

    dialog.setLoading(false)

    result.getOrNull()?.let { status ->
        SignInDialog.updateViews(
            dialog = dialog,
            totalDays = status.totalDays,
            checkedToday = status.checkedInToday,
            animate = true
        )
    }

    // On failure the dialog is reset to zero days, not checked in, with animate false. No
    // message is shown.
    if (result.exceptionOrNull() != null) {
        SignInDialog.updateViews(
            dialog = dialog,
            totalDays = 0,
            checkedToday = false,
            animate = false
        )
    }
}
