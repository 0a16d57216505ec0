/*
 * Runs the dialog's check-in: it syncs with SignInPrompter, clears the loading state, and then
 * takes either the success path or the error path. On success the icon scales up, the views are
 * updated, toasts are shown, and the dialog closes itself after a pause.
 */
package app.animation

import android.view.animation.AnimationUtils
import android.widget.Toast
import app.signin.SignInPrompter
import com.zalvalix.android.R
import kotlinx.coroutines.delay
import com.zalvalix.android.ui.signin.SignInDialog

suspend fun checkInReward(dialog: SignInDialog) {
    val result = SignInPrompter.syncVip(dialog.requireContext())

    // Loading is cleared before either branch, so it also ends when the sync fails.
    dialog.setLoading(false)

    result.getOrNull()?.let { response ->
        val animation = AnimationUtils.loadAnimation(dialog.requireContext(), R.anim.animate_scale_up)
        dialog.iconContainer.startAnimation(animation)

        // animate is always true after a successful sync.
        SignInDialog.updateViews(
            dialog = dialog,
            totalDays = response.totalDays,
            checkedToday = response.checkedInToday,
            animate = true
        )
        Toast.makeText(dialog.requireContext(), response.message ?: "签到成功！", Toast.LENGTH_LONG).show()

        if (response.rewardGranted) {
            kotlinx.coroutines.delay(500)
            Toast.makeText(dialog.requireContext(), "恭喜获得1个月VIP会员！", Toast.LENGTH_LONG).show()
        }

        kotlinx.coroutines.delay(1500)
        // This is checked after the delays because the dialog may no longer be attached by then.
        if (dialog.isAdded) {
            dialog.dismiss()
        }
    }

    result.exceptionOrNull()?.let { error ->
        Toast.makeText(dialog.requireContext(), "签到失败: ${error.message}", Toast.LENGTH_SHORT).show()
        // setLoading(false) leaves the loading label on the button; the check-in can be tried again.
        dialog.btnCheckIn.text = "立即签到"
    }
}
