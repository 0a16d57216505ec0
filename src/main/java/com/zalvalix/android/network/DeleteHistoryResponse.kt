/*
 * Holds the server's JSON reply to a history deletion: a success flag and a message text.
 */
package com.zalvalix.android.network

import com.google.gson.annotations.SerializedName

data class DeleteHistoryResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String = ""
)
