/*
 * History list reply that carries the entries together with a separate total count, a success flag
 * and a message.
 */
package com.zalvalix.android.network

import com.google.gson.annotations.SerializedName

data class HistoryListResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: List<HistoryItem> = emptyList(),
    @SerializedName("total") val total: Int = 0,
    @SerializedName("message") val message: String = ""
)
