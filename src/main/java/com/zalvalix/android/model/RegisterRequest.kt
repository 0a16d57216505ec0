/*
 * Holds the body of an account registration request, which Gson turns into JSON under the key
 * named in each annotation. Each device value has two properties, one under a camelCase key and
 * one under a snake_case key. The JSON carries both keys only when the caller fills both. The
 * secondary constructor takes its arguments in a different order and under different names, then
 * passes each one to the matching primary property. Because channel has a default, every request
 * built through either constructor sends channel "mobile" unless a caller sets it.
 */
package com.zalvalix.android.model

import com.google.gson.annotations.SerializedName

/**
 * Only username, password, phone and birthday are required. The primary order puts username first,
 * while the secondary constructor puts phone first. So RegisterRequest("a", "b", "c", "d") with
 * four positional strings sets username to "a" and phone to "c". A longer call in the secondary
 * order binds phone to its first argument instead. Named arguments avoid mixing up the two orders.
 */
data class RegisterRequest(
    @SerializedName("username")
    val username: String,
    @SerializedName("password")
    val password: String,
    @SerializedName("phone")
    val phone: String,
    @SerializedName("birthday")
    val birthday: String,
    @SerializedName("recoveryEmail")
    val recoveryEmail: String? = null,
    @SerializedName("nickname")
    val nickname: String? = null,
    @SerializedName("deviceBrand")
    val deviceBrand: String? = null,
    @SerializedName("device_brand")
    val deviceBrandLegacy: String? = null,
    @SerializedName("deviceModel")
    val deviceModel: String? = null,
    @SerializedName("device_model")
    val deviceModelLegacy: String? = null,
    @SerializedName("deviceAndroidVersion")
    val deviceAndroidVersion: String? = null,
    @SerializedName("device_android_version")
    val deviceAndroidVersionLegacy: String? = null,
    @SerializedName("deviceApiLevel")
    val deviceApiLevel: String? = null,
    @SerializedName("device_api_level")
    val deviceApiLevelLegacy: String? = null,
    @SerializedName("deviceFingerprint")
    val deviceFingerprint: String? = null,
    @SerializedName("device_fingerprint")
    val deviceFingerprintLegacy: String? = null,
    @SerializedName("channel")
    val channel: String = "mobile"
) {
    /** The argument names RegisterCoroutine uses: each device value for the camelCase and the legacy key. */
    constructor(
        phone: String,
        password: String,
        username: String,
        birthday: String,
        email: String?,
        inviteCode: String?,
        deviceBrand: String?,
        deviceBrandLegacy: String?,
        deviceModel: String?,
        deviceModelLegacy: String?,
        androidVersion: String?,
        androidVersionLegacy: String?,
        apiLevel: String?,
        apiLevelLegacy: String?,
        fingerprint: String?,
        fingerprintLegacy: String?
    ) : this(
        username = username,
        password = password,
        phone = phone,
        birthday = birthday,
        recoveryEmail = email,
        deviceBrand = deviceBrand,
        deviceBrandLegacy = deviceBrandLegacy,
        deviceModel = deviceModel,
        deviceModelLegacy = deviceModelLegacy,
        deviceAndroidVersion = androidVersion,
        deviceAndroidVersionLegacy = androidVersionLegacy,
        deviceApiLevel = apiLevel,
        deviceApiLevelLegacy = apiLevelLegacy,
        deviceFingerprint = fingerprint,
        deviceFingerprintLegacy = fingerprintLegacy
    )
}
