/*
 * One saved generation with its id, prompt and resulting content; created_at stays a raw string
 * and is not parsed into a date.
 */
package com.zalvalix.android.network

import com.google.gson.annotations.SerializedName

data class HistoryItem(
    @SerializedName("id") val id: Int,
    @SerializedName("prompt") val prompt: String,
    @SerializedName("content") val content: String,
    @SerializedName("created_at") val created_at: String
)
