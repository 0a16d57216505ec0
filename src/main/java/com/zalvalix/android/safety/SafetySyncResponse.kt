/*
 * All fields have defaults, and profileRevision and serverDate may be null.
 */
package com.zalvalix.android.safety

data class SafetySyncResponse(
    val success: Boolean = false,
    val message: String = "",
    val created: Boolean = false,
    val profileRevision: String? = null,
    val serverDate: String? = null
)
