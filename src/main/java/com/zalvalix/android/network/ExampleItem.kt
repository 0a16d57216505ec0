/*
 * Describes one example prompt, with its title and description, as mapped from JSON.
 */
package com.zalvalix.android.network

import com.google.gson.annotations.SerializedName

data class ExampleItem(
    @SerializedName("title") val title: String,
    @SerializedName("description") val description: String,
    @SerializedName("prompt") val prompt: String
)
