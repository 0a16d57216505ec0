package com.zalvalix.android.ui.signin

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.animation.signIn
import kotlinx.coroutines.launch

/** Buttons of the sign-in screen: mode 0 goes back, mode 1 checks in (unless a request is running). */
class SignInClickListener(private val activity: SignInActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> activity.finish()
            else -> {
                if (activity.loading) return
                activity.setLoading(true)
                activity.lifecycleScope.launch { signIn(activity) }
            }
        }
    }
}
