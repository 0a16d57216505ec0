/*
 * Wraps a single username string and holds no other fields.
 */
package com.zalvalix.android.model

data class ForgotPasswordRequest(
    val username: String
)
