/*
 * Sends the chosen gender to the user API as a bearer-authenticated profile update and reports the
 * outcome on the personal-info screen with a short toast; invoke must be called from a coroutine.
 */
package com.zalvalix.android.ui.profile

import android.widget.Toast
import api.ServiceLocator
import com.google.gson.JsonParser

/**
 * Saves the value picked on the personal-info screen. The one field picked from a list there is the
 * gender (PUT users/profile {"gender": ...}).
 */
class UpdateUserFieldCoroutine(
    private val value: String,
    private val token: String,
    private val activity: PersonalInfoActivity
) {
    suspend fun invoke() {
        try {
            val response = ServiceLocator.getUserApi().updateProfile("Bearer $token", mapOf("gender" to value))
            if (response.isSuccessful) {
                Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show()
            } else {
                // A body that is empty, is not a JSON object or has no message ends in the generic
                // failure text here, so a parse error never reaches the outer network-error
                // handler.
                val message = try {
                    JsonParser.parseString(response.errorBody()?.string() ?: "").asJsonObject.get("message")?.asString
                        ?: "修改失败"
                } catch (e: Exception) {
                    "修改失败"
                }
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Toast.makeText(activity, "网络错误: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }
}
