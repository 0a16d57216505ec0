/*
 * Holds the body of a phone-and-code login request, which Gson writes to JSON under the key given
 * in each annotation.
 */
package com.zalvalix.android.model

import com.google.gson.annotations.SerializedName

/**
 * Only phone and code must be given; the five device fields default to null.
 */
data class PhoneLoginRequest(
    @SerializedName("phone")
    val phone: String,
    @SerializedName("code")
    val code: String,
    @SerializedName("deviceBrand")
    val deviceBrand: String? = null,
    @SerializedName("deviceModel")
    val deviceModel: String? = null,
    @SerializedName("deviceAndroidVersion")
    val deviceAndroidVersion: String? = null,
    @SerializedName("deviceApiLevel")
    val deviceApiLevel: String? = null,
    @SerializedName("deviceFingerprint")
    val deviceFingerprint: String? = null
)
