/*
 * Wraps a success flag and the list of example prompts read from JSON.
 */
package com.zalvalix.android.network

import com.google.gson.annotations.SerializedName

data class ExamplesResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: List<ExampleItem> = emptyList()
)
