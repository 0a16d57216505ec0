/*
 * Loads the sign-in status for SignInActivity and clears its loading state. It then either passes
 * total days, today's flag and cycle count to updateCheckInState, or shows a short failure toast
 * that includes the error message.
 */
package app.animation

import android.widget.Toast
import app.signin.SignInPrompter
import com.zalvalix.android.ui.signin.SignInActivity

suspend fun fetchSignInStatus(activity: SignInActivity) {
    val result = SignInPrompter.fetchSignInStatus(activity)

    activity.setLoading(false)

    result.getOrNull()?.let { status ->
        SignInActivity.updateCheckInState(
            activity,
            status.totalDays,
            status.checkedInToday,
            status.cycleCount
        )
    }

    result.exceptionOrNull()?.let { error ->
        Toast.makeText(activity, "获取签到状态失败: ${error.message}", Toast.LENGTH_SHORT).show()
        // setLoading(false) leaves the loading label on the button; the check-in can be tried again.
        activity.btnCheckIn.text = "立即签到"
    }
}
