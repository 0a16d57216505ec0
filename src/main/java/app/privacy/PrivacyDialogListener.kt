/*
 * Handles both buttons of the privacy consent dialog on the splash screen. A kind of 0 means
 * agree, and any other value means disagree. Agreeing stores consent, starts analytics and passes
 * the result to the ad SDK setup. Disagreeing revokes consent and ends the process.
 */
package app.privacy

import android.content.Context
import android.content.DialogInterface
import android.util.Log
import com.zalvalix.android.ZalvalixApplication
import com.zalvalix.android.ui.splash.SplashActivity

class PrivacyDialogListener(val activity: SplashActivity, val kind: Int) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            when (kind) {
                0 -> { // onAgree
                    val context = activity.application as ZalvalixApplication
                    val prefs = context.getSharedPreferences("privacy_settings", Context.MODE_PRIVATE)
                    prefs.edit().apply {
                        putBoolean("privacy_consent", true)
                        // Only the first agreement records a timestamp, and later agreements keep
                        // the original time.
                        if (!prefs.contains("first_consent_time")) {
                            putLong("first_consent_time", System.currentTimeMillis())
                        }
                        apply()
                    }

                    // The consent write is queued before analytics starts, and the boolean it
                    // returns is handed straight to initAdSdk.
                    val submitted = context.initAnalytics()
                    Log.d("SplashActivity", "用户同意隐私协议，友盟初始化结果: $submitted")
                    activity.initAdSdk(submitted)
                }
                else -> { // onDisagree
                    Log.d("SplashActivity", "用户拒绝隐私协议，退出应用")
                    (activity.application as ZalvalixApplication).revokePrivacyConsent()
                    activity.finishAffinity()
                    // finishAffinity closes the task's activities, and killing the process
                    // afterwards ends the app.
                    android.os.Process.killProcess(android.os.Process.myPid())
                }
            }

    }
}
