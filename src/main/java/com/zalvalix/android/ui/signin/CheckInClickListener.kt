package com.zalvalix.android.ui.signin

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.animation.checkInReward
import kotlinx.coroutines.launch

/**
 * Check-in button of the daily sign-in dialog: the button goes to the loading state (disabled until
 * the reply) and the check-in runs in the dialog's lifecycle.
 */
class CheckInClickListener(private val dialog: SignInDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.setLoading(true)
        dialog.lifecycleScope.launch { checkInReward(dialog) }
    }
}
