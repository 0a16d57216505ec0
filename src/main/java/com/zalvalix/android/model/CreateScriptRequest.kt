package com.zalvalix.android.model

import com.google.gson.annotations.SerializedName

/**
 * Request body for creating a script
 */
data class CreateScriptRequest(
    @SerializedName("title") val title: String,
    @SerializedName("content") val content: String,
    @SerializedName("user") val user: UserRef
)
