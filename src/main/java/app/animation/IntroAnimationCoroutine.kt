/*
 * Plays a staggered entrance for the sign-in dialog: the icon, then the progress section, then the
 * check-in button fade in and settle at their resting scale or position.
 */
package app.animation

import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator
import kotlinx.coroutines.delay
import com.zalvalix.android.ui.signin.SignInDialog

suspend fun animateIntro(dialog: SignInDialog) {
        delay(100)

        dialog.iconContainer.animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(400)
            .setInterpolator(OvershootInterpolator(1.2f))
            .start()

        // start() returns immediately, so only the delays set the pacing. The icon starts at 100
        // ms, the progress section at 250 ms and the button at 350 ms, which means all three
        // animations overlap.
        delay(150)
        dialog.progressSection.animate()
            .alpha(1f)
            .translationY(0f)
            .setDuration(300)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .start()

        delay(100)
        dialog.btnCheckIn.animate()
            .alpha(1f)
            .translationY(0f)
            .setDuration(250)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .start()
    }
