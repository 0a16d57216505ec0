package com.zalvalix.android.model

/**
 * Reply of GET activity/signin/status and POST activity/signin/checkin: days checked in in the
 * current 30-day cycle, whether today is done, finished cycles, and after a check-in whether the
 * VIP reward was granted with the user's VIP fields (vip is null when the server leaves them out).
 */
data class SignInStatusResponse(
    val totalDays: Int = 0,
    val checkedInToday: Boolean = false,
    val cycleCount: Int = 0,
    val message: String? = null,
    val rewardGranted: Boolean = false,
    val vip: Int? = null,
    val vipDate: String? = null
)
