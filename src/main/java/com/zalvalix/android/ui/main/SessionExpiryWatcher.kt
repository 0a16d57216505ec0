package com.zalvalix.android.ui.main

import api.SessionEvents

/**
 * 收集会话事件，处理会话过期。
 */
class SessionExpiryWatcher(val activity: MainActivity) {

    suspend fun start() {
        // Suspends while the event flow is collected; events other than SessionExpired are
        // ignored.
        SessionEvents.getReadOnlySessionEvents().collect { event ->
            when (event) {
                is SessionEvents.Event.SessionExpired -> showSessionExpired()
                else -> {}
            }
        }
    }

    private fun showSessionExpired() {
        val fm = activity.supportFragmentManager
        if (activity.isFinishing || activity.isDestroyed || fm.findFragmentByTag(SessionExpiredDialog.TAG) != null) return
        // Also while another screen is on top: the dialog is waiting when the user comes back.
        fm.beginTransaction().add(SessionExpiredDialog(), SessionExpiredDialog.TAG).commitAllowingStateLoss()
    }
}
