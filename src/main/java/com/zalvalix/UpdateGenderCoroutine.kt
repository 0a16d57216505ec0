/*
 * Sends the chosen gender and reports the result in a toast. On a non-success response it also
 * calls activity.refreshUserInfo, while an exception only shows the error text.
 */
package com.zalvalix

import android.widget.Toast
import api.ServiceLocator
import com.google.gson.JsonParser

/**
 * Saves the gender chosen in settings (PUT users/profile {"gender": ...}).
 */
class UpdateGenderCoroutine(
    private val gender: String,
    private val token: String,
    private val activity: SettingsActivity
) {
    suspend fun invoke() {
        try {
            val response = ServiceLocator.getUserApi().updateProfile("Bearer $token", mapOf("gender" to gender))
            if (response.isSuccessful) {
                Toast.makeText(activity, "性别已更新", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(activity, errorMessage(response.errorBody()?.string(), "更新失败"), Toast.LENGTH_SHORT).show()
                activity.refreshUserInfo()
            }
        } catch (e: Exception) {
            Toast.makeText(activity, "网络错误: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }
}

/**
 * Returns the "message" field of a JSON error body. A null, empty or non-object body gives the
 * fallback, so {"message":"x"} gives x and {"code":1} gives the fallback.
 */
internal fun errorMessage(errorBody: String?, fallback: String): String = try {
    JsonParser.parseString(errorBody ?: "").asJsonObject.get("message")?.asString ?: fallback
} catch (e: Exception) {
    fallback
}
