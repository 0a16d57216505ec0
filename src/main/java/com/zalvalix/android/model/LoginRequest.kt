/*
 * Login body carrying credentials, optional device details, and a channel that defaults to
 * "mobile".
 */
package com.zalvalix.android.model

import com.google.gson.annotations.SerializedName

/**
 * Each device detail has a camelCase field and a snake_case field, and the two are filled
 * independently. Under Gson's default settings, null fields are left out, so only the fields the
 * caller sets reach the JSON.
 */
data class LoginRequest(
    @SerializedName("username")
    val username: String,
    
    @SerializedName("password")
    val password: String,

    @SerializedName("deviceBrand") val deviceBrand: String? = null,
    @SerializedName("device_brand") val deviceBrandLegacy: String? = null,
    @SerializedName("deviceModel") val deviceModel: String? = null,
    @SerializedName("device_model") val deviceModelLegacy: String? = null,
    @SerializedName("deviceAndroidVersion") val deviceAndroidVersion: String? = null,
    @SerializedName("device_android_version") val deviceAndroidVersionLegacy: String? = null,
    @SerializedName("deviceApiLevel") val deviceApiLevel: String? = null,
    @SerializedName("device_api_level") val deviceApiLevelLegacy: String? = null,
    @SerializedName("deviceFingerprint") val deviceFingerprint: String? = null,
    @SerializedName("device_fingerprint") val deviceFingerprintLegacy: String? = null,
    @SerializedName("channel") val channel: String = "mobile"
)
