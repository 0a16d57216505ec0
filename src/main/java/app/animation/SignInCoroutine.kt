/*
 * Performs the activity's check-in: it syncs with SignInPrompter and clears loading. On success it
 * animates the icon and progress, refreshes the check-in state and shows a toast, adding a reward
 * dialog when the response grants one. On failure it shows the error in a toast.
 */
package app.animation

import android.view.animation.AnimationUtils
import android.widget.Toast
import app.signin.SignInPrompter
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zalvalix.android.R
import com.zalvalix.android.ui.signin.SignInActivity
import kotlinx.coroutines.delay

suspend fun signIn(activity: SignInActivity) {
    val result = SignInPrompter.syncVip(activity)

    activity.setLoading(false)

    result.getOrNull()?.let { response ->
        val animation = AnimationUtils.loadAnimation(activity, R.anim.animate_scale_up)
        activity.iconContainer.startAnimation(animation)

        // The current progress is read and passed to animateProgress before updateCheckInState
        // receives the new totals.
        val progressInt = activity.progressBar.progress
        activity.animateProgress(progressInt)

        SignInActivity.updateCheckInState(
            activity,
            response.totalDays,
            response.checkedInToday,
            response.cycleCount
        )

        Toast.makeText(activity, response.message ?: "签到成功！", Toast.LENGTH_LONG).show()

        if (response.rewardGranted) {
            // Suspends 500 ms after the toast, so the reward dialog opens after it rather than
            // together with it.
            kotlinx.coroutines.delay(500)
            MaterialAlertDialogBuilder(activity, R.style.SignInRewardDialog)
                .setTitle("恭喜获得奖励！")
                .setMessage("您已累计签到30天，获得1个月VIP会员！\n\nVIP权益已自动生效，感谢您的支持！")
                .setPositiveButton("太棒了！") { dialog, _ ->
                    dialog.dismiss()
                }
                .setIcon(R.drawable.ic_reward_vip)
                .show()
        }
    }

    result.exceptionOrNull()?.let { error ->
        Toast.makeText(activity, "签到失败: ${error.message}", Toast.LENGTH_SHORT).show()
        // setLoading(false) leaves the loading label on the button; the check-in can be tried again.
        activity.btnCheckIn.text = "立即签到"
    }
}
