/*
 * JSON request body that pairs a numeric user id with the prompt text.
 */
package com.zalvalix.android.network

import com.google.gson.annotations.SerializedName

data class GenerateRequest(
    @SerializedName("user_id") val user_id: Int,
    @SerializedName("prompt") val prompt: String
)
