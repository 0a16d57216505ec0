/*
 * Generic Gson envelope pairing a success flag and optional message with a typed, nullable data
 * payload and a numeric code.
 */
package com.zalvalix.android.model

import com.google.gson.annotations.SerializedName

data class ApiResponse<T>(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("message")
    val message: String?,
    @SerializedName("data")
    val data: T?,
    @SerializedName("code")
    val code: Int = 200
)
