/*
 * Every field has a default, so construction works without any arguments.
 */
package com.zalvalix.android.safety

data class EmergencySmsResponse(
    val requestId: String = "",
    val status: String = "",
    val message: String = "",
    val retryAfterSeconds: Long = 0
)
