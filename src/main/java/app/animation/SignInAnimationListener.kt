/*
 * Applies each frame of an integer ValueAnimator to SignInActivity: mode 0 sets the progress bar
 * and its percent label, so 45 shows as "45%", and any other mode writes the total days text.
 */
package app.animation

import android.animation.ValueAnimator
import com.zalvalix.android.ui.signin.SignInActivity

class SignInAnimationListener(
    private val activity: SignInActivity,
    private val mode: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (mode) {
            0 -> {
                val value = animator.animatedValue as Int
                activity.progressBar.progress = value
                activity.tvProgressPercent.text = "$value%"
            }
            else -> {
                val value = animator.animatedValue as Int
                activity.tvTotalDays.text = value.toString()
            }
        }
    }
}
