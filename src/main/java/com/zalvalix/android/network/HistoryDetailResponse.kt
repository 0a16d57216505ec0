/*
 * Reply for a single history entry, whose data field is nullable, so callers must check it before
 * use.
 */
package com.zalvalix.android.network

import com.google.gson.annotations.SerializedName

data class HistoryDetailResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: HistoryItem? = null,
    @SerializedName("message") val message: String = ""
)
