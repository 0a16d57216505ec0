/*
 * Asks SignInPrompter whether a sign-in dialog is due for this activity and, if so, shows a new
 * SignInDialog under a fixed tag.
 */
package com.zalvalix.android.ui.main

import android.util.Log
import com.zalvalix.android.ui.signin.SignInDialog
import app.signin.SignInPrompter

/**
 * 检查是否需要签到弹窗，需要时弹出。
 */
class MainSignInCheck(val activity: MainActivity) {

    suspend fun check() {
        // Exceptions from the check or from showing the dialog are logged and swallowed.
        try {
            if (SignInPrompter.shouldShowDialog(activity)) {
                activity.supportFragmentManager.let { fm ->
                    SignInDialog().show(fm, "SignInDialog")
                }
            }
        } catch (e: Exception) {
            Log.e("MainActivity", "检查签到弹窗失败", e)
        }
    }
}
