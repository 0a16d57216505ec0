/*
 * Holds the mode and profile revision for an emergency SMS request.
 */
package com.zalvalix.android.safety

data class EmergencySmsRequest(
    val mode: String,
    val profileRevision: String
)
