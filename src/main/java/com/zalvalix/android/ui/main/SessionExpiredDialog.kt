package com.zalvalix.android.ui.main

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zalvalix.android.ui.auth.LoginActivity

/**
 * Shown by SessionExpiryWatcher when the server rejected the session (HTTP 401). The session was
 * already cleared by TokenInterceptor; the only way on is the login screen, which replaces the
 * whole task.
 */
class SessionExpiredDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle("登录状态已过期")
            .setMessage("您的登录状态已过期，需要重新登录才能继续使用。")
            .setPositiveButton("立即登录") { _, _ -> goToLogin() }
            .create()
            .apply { setCanceledOnTouchOutside(false) }
    }

    private fun goToLogin() {
        val activity = activity ?: return
        val intent = Intent(activity, LoginActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        activity.startActivity(intent)
        activity.finish()
    }

    companion object {
        const val TAG = "SessionExpiredDialog"
    }
}
