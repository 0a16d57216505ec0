/*
 * One streamed piece of a reply: its text content, an is_done flag, and an optional history id and
 * error string.
 */
package com.zalvalix.android.network

import com.google.gson.annotations.SerializedName

data class StreamChunk(
    @SerializedName("content") val content: String = "",
    @SerializedName("is_done") val is_done: Boolean = false,
    @SerializedName("history_id") val history_id: Int? = null,
    @SerializedName("error") val error: String? = null
)
