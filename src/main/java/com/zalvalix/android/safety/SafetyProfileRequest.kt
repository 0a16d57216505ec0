/*
 * Carries a name and phone pair for a safety profile request.
 */
package com.zalvalix.android.safety

data class SafetyProfileRequest(
    val name: String,
    val phone: String
)
