package checkin

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.animation.checkInReward
import com.zalvalix.android.ui.signin.SignInDialog
import kotlinx.coroutines.launch

/**
 * Click listener of the daily sign-in dialog. Mode 1 is its check-in button: the button goes to
 * the loading state (disabled until the reply) and the check-in runs in the dialog's lifecycle.
 */
class CheckInClickListener(private val dialog: SignInDialog, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (mode != 1) return
        dialog.setLoading(true)
        dialog.lifecycleScope.launch { checkInReward(dialog) }
    }
}
