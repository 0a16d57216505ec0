/*
 * Generation reply holding a success flag, the produced content or a message, and a history id
 * that may be absent.
 */
package com.zalvalix.android.network

import com.google.gson.annotations.SerializedName

data class GenerateResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("content") val content: String = "",
    @SerializedName("message") val message: String = "",
    @SerializedName("history_id") val history_id: Int? = null
)
