/*
 * Reacts to a dialog button by branching on the action value fixed at construction, ignoring which
 * button was pressed. Action 0 treats the activity as LoginActivity, revokes privacy consent,
 * closes every activity in the task and kills the process. Any other value treats it as
 * PersonalInfoActivity and runs account deletion with the saved access token in that activity's
 * lifecycle scope.
 */
package app.auth

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.profile.DeleteAccountCoroutine
import com.zalvalix.android.ZalvalixApplication
import com.zalvalix.android.ui.auth.LoginActivity
import com.zalvalix.android.ui.profile.PersonalInfoActivity
import kotlinx.coroutines.launch

internal class AuthDialogClickListener(private val activity: AppCompatActivity, private val action: Int) :
    android.content.DialogInterface.OnClickListener {
    override fun onClick(dialog: android.content.DialogInterface, which: Int) {
        when (action) {
            0 -> {
                // The cast throws ClassCastException if action 0 was paired with any other
                // activity type.
                val loginActivity = activity as LoginActivity
                val app = loginActivity.application as ZalvalixApplication
                app.revokePrivacyConsent()
                Toast.makeText(loginActivity, "隐私授权已撤回", Toast.LENGTH_SHORT).show()
                loginActivity.finishAffinity()
                android.os.Process.killProcess(android.os.Process.myPid())
            }
            else -> {
                val personalInfoActivity = activity as PersonalInfoActivity
                val token = personalInfoActivity.preferenceManager.getAccessToken()
                // A null or empty token stops here with a toast, before any deletion request is
                // launched.
                if (token.isNullOrEmpty()) {
                    Toast.makeText(personalInfoActivity, "请重新登录", Toast.LENGTH_SHORT).show()
                    return
                }
                personalInfoActivity.lifecycleScope.launch {
                    DeleteAccountCoroutine(token, personalInfoActivity).invoke()
                }
            }
        }
    }
}
