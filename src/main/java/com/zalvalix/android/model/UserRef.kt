package com.zalvalix.android.model

import com.google.gson.annotations.SerializedName

/**
 * Reference to the owning user inside a request body, sent as {"id": ...}.
 */
data class UserRef(
    @SerializedName("id") val id: Long
)
