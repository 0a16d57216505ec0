/*
 * Handles the confirm button of two settings dialogs, choosing the work by the action code passed
 * at construction. The which argument is ignored.
 */
package com.zalvalix

import android.content.DialogInterface
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.profile.DeleteAccountCoroutine
import com.zalvalix.android.ZalvalixApplication
import kotlinx.coroutines.launch

/**
 * Confirm buttons of the settings dialogs: 0 deletes the account, 1 withdraws privacy consent and
 * closes the screen.
 */
class AccountDialogListener(private val activity: SettingsActivity, private val action: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Any action code other than 0 withdraws consent.
        when (action) {
            0 -> {
                val token = activity.preferenceManager.getAccessToken()
                // With a null or empty token, nothing is deleted and the user is only asked to
                // sign in again.
                if (token.isNullOrEmpty()) {
                    Toast.makeText(activity, "请重新登录", Toast.LENGTH_SHORT).show()
                    return
                }
                // The delete request runs in the activity's lifecycle scope, so it is cancelled if
                // the screen is destroyed first.
                activity.lifecycleScope.launch {
                    DeleteAccountCoroutine(token, activity).invoke()
                }
            }
            else -> {
                (activity.application as ZalvalixApplication).revokePrivacyConsent()
                // The privacy status is updated before finish, so the screen's state matches the
                // withdrawal as it closes.
                activity.updatePrivacyStatus()
                Toast.makeText(activity, "隐私授权已撤回", Toast.LENGTH_SHORT).show()
                activity.finish()
            }
        }
    }
}
