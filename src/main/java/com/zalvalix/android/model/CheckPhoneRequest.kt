/*
 * Carries one phone number, which Gson writes under the key "phone".
 */
package com.zalvalix.android.model

import com.google.gson.annotations.SerializedName

data class CheckPhoneRequest(
    @SerializedName("phone")
    val phone: String
)
