/*
 * Runs a staggered entrance for three sign-in screen views: each is shifted down, then animated to
 * full alpha and zero offset, with suspending delays between the starts.
 */
package app.animation

import android.view.animation.AccelerateDecelerateInterpolator
import com.zalvalix.android.ui.signin.SignInActivity
import kotlinx.coroutines.delay

suspend fun animateCards(activity: SignInActivity) {
    delay(100)
    activity.cardProgress.translationY = 30f
    activity.cardProgress.animate()
        .alpha(1f)
        .translationY(0f)
        .setDuration(400)
        .setInterpolator(AccelerateDecelerateInterpolator())
        .start()
    // Delays count from the previous start, so the button begins 150 ms into the card's 400 ms
    // slide.
    delay(150)
    activity.btnCheckIn.translationY = 20f
    activity.btnCheckIn.animate()
        .alpha(1f)
        .translationY(0f)
        .setDuration(350)
        .setInterpolator(AccelerateDecelerateInterpolator())
        .start()
    delay(100)
    activity.rulesSection.translationY = 20f
    activity.rulesSection.animate()
        .alpha(1f)
        .translationY(0f)
        .setDuration(300)
        .setInterpolator(AccelerateDecelerateInterpolator())
        .start()
}
