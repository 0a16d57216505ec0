/*
 * Forwards each frame of an integer ValueAnimator to one SignInDialog view, chosen by mode: 0
 * writes the day count as text, and any other mode sets the progress bar; animatedValue must be an
 * Int.
 */
package app.animation

import android.animation.ValueAnimator
import com.zalvalix.android.ui.signin.SignInDialog

class CheckInDialogAnimationListener(
    private val dialog: SignInDialog,
    private val mode: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (mode) {
            0 -> {
                val value = animator.animatedValue as Int
                dialog.tvTotalDays.text = value.toString()
            }
            else -> {
                val value = animator.animatedValue as Int
                dialog.progressBar.progress = value
            }
        }
    }
}
