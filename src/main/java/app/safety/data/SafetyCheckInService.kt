/*
 * Serializes three server operations through one coroutine mutex: contact profile sync, check-in
 * sync and emergency SMS sending. The mutex lives in the companion object, so every instance
 * shares it. Each public operation resolves the session through currentSession. Around each
 * network call it re-checks the account with isCurrentAccount, so a result for one account is not
 * applied after a switch. sendEmergencySms saves a request id in pendingStore, per user and
 * reason, before calling the API, and reuses it on retries until a final status clears it.
 * syncProfile does not take the lock itself, and within this class it is called only from locked
 * methods.
 */
package app.safety.data

import com.google.gson.Gson
import com.zalvalix.android.safety.EmergencySmsRequest
import com.zalvalix.android.safety.EmergencySmsResponse
import com.zalvalix.android.safety.SafetyProfileRequest
import com.zalvalix.android.safety.SafetySyncResponse
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.Response
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.CancellationException

/**
 * 与服务端同步紧急联系人和签到，并发送紧急短信；所有对外操作共用同一把锁串行执行。
 */
class SafetyCheckInService(
    val api: SafetyApi,
    val sessionProvider: () -> AccountSession?,
    val pendingStore: EmergencySmsStore,
) {

    // 账号已切换、已过期或与期望账号不一致时返回 null。
    fun currentSession(expectedUserId: Int?): AccountSession? {
        // The provider is read on every call, so the result reflects the account active at that
        // moment rather than one captured at construction.
        val session = sessionProvider()
        if (session != null) {
            val userId = session.userId
            // A session counts only with a positive user id and a non-blank token. A null
            // expectedUserId accepts any such account; otherwise the ids must be equal.
            if (userId > 0 && !session.token.isBlank() && (expectedUserId == null || userId == expectedUserId)) {
                return session
            }
        }
        return null
    }

    /**
     * Re-reads the provider and compares user ids only. If no valid session exists now, null never
     * equals the id, so the answer is false.
     */
    fun isCurrentAccount(session: AccountSession): Boolean =
        currentSession(null)?.userId == session.userId

    suspend fun sendEmergencySms(
        name: String,
        phone: String,
        missedCheckIn: Boolean,
        expectedUserId: Int?,
        stillDue: suspend () -> Boolean,
    ): SmsSendResult {
        // withLock is inline, so the early returns below leave the lambda and still release the
        // mutex.
        return mutex.withLock {
            val session = currentSession(expectedUserId)
                ?: return SmsSendFailed("\u8bf7\u5148\u767b\u5f55\u539f\u8d26\u53f7\uff0c\u672c\u673a\u8054\u7cfb\u4eba\u5df2\u4fdd\u7559")
            // The reason string also keys the pending store, so a missed check-in and a manual
            // send keep separate stored request ids for the same user.
            val reason = if (missedCheckIn) "missed_check_in" else "manual"
            // 请求可能已到达服务端后置为 true，此后重试沿用同一发送编号
            var submitted = false
            try {
                // Hashing the trimmed values makes leading or trailing spaces in the inputs
                // compare as the same contact.
                val contactHash = contactHash(name.trim(), phone.trim())
                var pending = pendingStore.load(session.userId, reason)
                var firstSync = false
                // A stored request whose contact differs from the current one is not discarded.
                // The new profile is synced, and sending goes on only if the server reports a new
                // revision. The old request id and old revision are then submitted to settle that
                // earlier send.
                if (pending != null && pending.contactHash != contactHash) {
                    val profile = syncProfile(session, name, phone)
                    if (!profile.success) {
                        return SmsSendFailed(
                            "\u8054\u7cfb\u4eba\u5df2\u53d8\u66f4\uff0c\u672c\u6b21\u672a\u7ee7\u7eed\u53d1\u9001\uff1b\u4e0a\u6b21\u53d1\u9001\u7f16\u53f7\u5df2\u4fdd\u7559\u3002"
                                + profile.message
                        )
                    }
                    // An unchanged revision means the server has not yet taken the new contact, so
                    // the old request stays stored and nothing is sent.
                    if (profile.profileRevision == pending.profileRevision) {
                        return SmsSendFailed("\u8054\u7cfb\u4eba\u7248\u672c\u5c1a\u672a\u66f4\u65b0\uff0c\u672c\u6b21\u672a\u7ee7\u7eed\u53d1\u9001\uff1b\u4e0a\u6b21\u53d1\u9001\u7f16\u53f7\u5df2\u4fdd\u7559")
                    }
                }
                if (pending == null) {
                    val profile = syncProfile(session, name, phone)
                    if (!profile.success) {
                        return SmsSendFailed(profile.message)
                    }
                    firstSync = profile.created
                    // The non-null assertion holds because syncProfile reports success only after
                    // checking that the revision is non-null and non-blank. The id is saved before
                    // the API call, so a timeout after submission leaves the same id for the
                    // retry.
                    pending = PendingEmergencySms(UUID.randomUUID().toString(), contactHash, profile.profileRevision!!)
                    pendingStore.save(session.userId, reason, pending)
                }
                // Checked after the profile sync, because that suspension may span an account
                // switch.
                if (!isCurrentAccount(session)) {
                    return SmsSendFailed("\u8d26\u53f7\u5df2\u5207\u6362\uff0c\u672a\u7ee7\u7eed\u53d1\u9001")
                }
                // stillDue is asked last, right before submission, so a check-in or contact change
                // made while syncing stops the send.
                if (!stillDue()) {
                    return SmsSendFailed("\u7b7e\u5230\u6216\u8054\u7cfb\u4eba\u5df2\u66f4\u65b0\uff0c\u672c\u6b21\u672a\u7ee7\u7eed\u53d1\u9001")
                }
                // Set before the call: once the request may have reached the server, a thrown
                // exception must report an unconfirmed result rather than claim nothing was sent.
                submitted = true
                val response = api.sendEmergencySms(
                    "Bearer " + session.token,
                    pending.requestId,
                    EmergencySmsRequest(reason, pending.profileRevision)
                )
                if (!isCurrentAccount(session)) {
                    return SmsSendFailed("\u8d26\u53f7\u5df2\u5207\u6362\uff0c\u8bf7\u56de\u539f\u8d26\u53f7\u786e\u8ba4\u4e0a\u4e00\u6b21\u53d1\u9001\u7ed3\u679c")
                }
                val body: EmergencySmsResponse? = response.body()
                // The echoed requestId must match the stored one. A mismatch or a null body falls
                // through to the status-code handling below.
                if (response.isSuccessful && body != null && body.requestId == pending.requestId) {
                    // A pending status returns without clearing, so the next call resubmits the
                    // same id to learn the outcome.
                    when (body.status) {
                        "pending" -> return SmsSendPending()
                        "rejected" -> {
                            pendingStore.clear(session.userId, reason, pending.requestId)
                            return SmsSendFailed("\u77ed\u4fe1\u670d\u52a1\u672a\u63a5\u53d7\u672c\u6b21\u53d1\u9001\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
                        }
                        "unknown" -> {
                            pendingStore.clear(session.userId, reason, pending.requestId)
                            return SmsSendUnknown()
                        }
                        "sent" -> {
                            pendingStore.clear(session.userId, reason, pending.requestId)
                            // When the stored hash differs from the current one, this success
                            // belongs to the earlier contact, so the message asks for another
                            // send. firstSync can be true only when the request was created in
                            // this call.
                            val message = if (pending.contactHash != contactHash) {
                                "\u5df2\u786e\u8ba4\u4e0a\u4e00\u6b21\u53d1\u9001\uff1b\u5f53\u524d\u8054\u7cfb\u4eba\u5c1a\u672a\u53d1\u9001\uff0c\u8bf7\u518d\u6b21\u786e\u8ba4\u540e\u53d1\u9001"
                            } else if (firstSync) {
                                "\u8054\u7cfb\u4eba\u5df2\u9996\u6b21\u540c\u6b65\uff0c\u7d27\u6025\u77ed\u4fe1\u5df2\u63d0\u4ea4\u53d1\u9001"
                            } else {
                                "\u7d27\u6025\u77ed\u4fe1\u5df2\u63d0\u4ea4\u53d1\u9001"
                            }
                            return SmsSent(message, pending.requestId)
                        }
                    }
                    // Any other status keeps the stored id and passes true as the second argument,
                    // as the exception path after submission does.
                    return SmsSendFailed(
                        "\u53d1\u9001\u7ed3\u679c\u5f02\u5e38\uff0c\u5df2\u4fdd\u7559\u539f\u53d1\u9001\u7f16\u53f7\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\u67e5\u8be2",
                        true
                    )
                }
                // 这些状态码表示请求不会再被处理，丢弃保存的发送编号
                if (listOf(400, 401, 403, 404, 409, 429).contains(response.code())) {
                    pendingStore.clear(session.userId, reason, pending.requestId)
                }
                // Codes outside the list keep the id, and the second argument is true only for 5xx
                // codes. For example, 503 keeps the id with true, 429 clears it with false, and a
                // 200 with a mismatched requestId keeps it with false.
                SmsSendFailed(
                    errorMessage(
                        response,
                        "\u53d1\u9001\u7ed3\u679c\u672a\u786e\u8ba4\uff0c\u539f\u53d1\u9001\u7f16\u53f7\u5df2\u4fdd\u7559\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"
                    ),
                    response.code() >= 500
                )
            } catch (e: CancellationException) {
                // On the JVM, Kotlin's CancellationException is this same class, so coroutine
                // cancellation propagates instead of becoming a failure result.
                throw e
            } catch (e: Exception) {
                // Before submitted is set, no send request was made, so the result carries no
                // second argument.
                if (submitted) {
                    SmsSendFailed(
                        "\u53d1\u9001\u7ed3\u679c\u672a\u786e\u8ba4\uff0c\u539f\u53d1\u9001\u7f16\u53f7\u5df2\u4fdd\u7559\uff1b\u91cd\u8bd5\u4e0d\u4f1a\u91cd\u590d\u63d0\u4ea4\u540c\u4e00\u77ed\u4fe1",
                        true
                    )
                } else {
                    SmsSendFailed("\u672a\u80fd\u8bfb\u53d6\u6216\u4fdd\u5b58\u53d1\u9001\u7f16\u53f7\uff0c\u672c\u6b21\u672a\u53d1\u9001\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
                }
            }
        }
    }

    suspend fun syncCheckIn(name: String, phone: String, expectedUserId: Int?): ProfileSyncResult {
        return mutex.withLock {
            val session = currentSession(expectedUserId)
                ?: return ProfileSyncResult(
                    false,
                    "\u672c\u673a\u7b7e\u5230\u5df2\u4fdd\u5b58\uff0c\u8bf7\u767b\u5f55\u539f\u8d26\u53f7\u540e\u540c\u6b65\u63d0\u9192\u670d\u52a1"
                )
            // Its failure is returned unchanged, so a check-in is never posted while the contact
            // sync fails.
            val profile = syncProfile(session, name, phone)
            if (!profile.success) {
                return profile
            }
            try {
                if (!isCurrentAccount(session)) {
                    return accountSwitchedResult()
                }
                // The account is checked on both sides of this call because the request suspends
                // and the account can change meanwhile.
                val response = api.checkIn("Bearer " + session.token)
                if (!isCurrentAccount(session)) {
                    return accountSwitchedResult()
                }
                if (response.isSuccessful) {
                    val body: SafetySyncResponse? = response.body()
                    if (body != null && body.success) {
                        // The created flag comes from the profile sync, not from the check-in
                        // response.
                        val created = profile.created
                        return ProfileSyncResult(
                            true,
                            if (created) "\u8054\u7cfb\u4eba\u5df2\u9996\u6b21\u540c\u6b65\uff0c\u672c\u6b21\u5b89\u5168\u7b7e\u5230\u5df2\u540c\u6b65"
                            else "\u672c\u6b21\u5b89\u5168\u7b7e\u5230\u5df2\u540c\u6b65",
                            created
                        )
                    }
                }
                // Reached for a non-2xx code or for a body that is null or reports success as
                // false.
                ProfileSyncResult(
                    false,
                    "\u672c\u673a\u7b7e\u5230\u5df2\u4fdd\u5b58\uff0c\u672a\u7b7e\u5230\u63d0\u9192\u5c1a\u672a\u540c\u6b65\uff1a"
                        + errorMessage(response, "\u8bf7\u7a0d\u540e\u8054\u7f51\u7b7e\u5230")
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ProfileSyncResult(
                    false,
                    "\u672c\u673a\u7b7e\u5230\u5df2\u4fdd\u5b58\uff0c\u672a\u7b7e\u5230\u63d0\u9192\u5c1a\u672a\u540c\u6b65\uff0c\u8bf7\u8054\u7f51\u540e\u518d\u6b21\u7b7e\u5230"
                )
            }
        }
    }

    suspend fun syncProfile(session: AccountSession, name: String, phone: String): ProfileSyncResult {
        val trimmedName = name.trim()
        val trimmedPhone = phone.trim()
        // Regex.matches needs the whole trimmed string to match: 11 digits, a 1 and then 3 to 9.
        // "13812345678" passes, while "12812345678" and "1381234567" fail.
        if (trimmedName.isBlank() || !phonePattern.matches(trimmedPhone)) {
            return ProfileSyncResult(
                false,
                "\u8bf7\u5148\u586b\u5199\u6709\u6548\u59d3\u540d\u548c\u7d27\u6025\u8054\u7cfb\u4eba\u624b\u673a\u53f7\uff0c\u672c\u673a\u8d44\u6599\u5df2\u4fdd\u7559"
            )
        }
        if (!isCurrentAccount(session)) {
            return accountSwitchedResult()
        }
        try {
            val response = api.updateProfile("Bearer " + session.token, SafetyProfileRequest(trimmedName, trimmedPhone))
            if (!isCurrentAccount(session)) {
                return accountSwitchedResult()
            }
            val body: SafetySyncResponse? = response.body()
            if (response.isSuccessful && body != null && body.success) {
                val profileRevision = body.profileRevision
                // A success without a non-blank revision is reported as a failure, so
                // sendEmergencySms never stores a request without a revision.
                if (profileRevision != null && !profileRevision.isBlank()) {
                    val message = if (body.created) "\u7d27\u6025\u8054\u7cfb\u4eba\u5df2\u9996\u6b21\u540c\u6b65\u5230\u8d26\u53f7"
                    else "\u7d27\u6025\u8054\u7cfb\u4eba\u5df2\u540c\u6b65"
                    return ProfileSyncResult(true, message, body.created, body.profileRevision)
                }
            }
            return ProfileSyncResult(
                false,
                "\u8054\u7cfb\u4eba\u540c\u6b65\u5931\u8d25\uff0c\u672c\u673a\u8d44\u6599\u5df2\u4fdd\u7559\uff1a"
                    + errorMessage(response, "\u8bf7\u7a0d\u540e\u91cd\u8bd5")
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return ProfileSyncResult(
                false,
                "\u8054\u7cfb\u4eba\u540c\u6b65\u5931\u8d25\uff0c\u672c\u673a\u8d44\u6599\u5df2\u4fdd\u7559\uff0c\u8bf7\u8054\u7f51\u540e\u91cd\u8bd5"
            )
        }
    }

    suspend fun syncContact(name: String, phone: String, expectedUserId: Int?): ProfileSyncResult {
        return mutex.withLock {
            val session = currentSession(expectedUserId)
                ?: return ProfileSyncResult(
                    false,
                    "\u8bf7\u5148\u767b\u5f55\u539f\u8d26\u53f7\uff0c\u672c\u673a\u8054\u7cfb\u4eba\u5df2\u4fdd\u7559"
                )
            // The result is returned directly, and the lock is held for the whole sync.
            syncProfile(session, name, phone)
        }
    }

    companion object {
        /**
         * kotlinx Mutex is not reentrant, which is why syncProfile does not lock and must not be
         * wrapped in withLock when called from inside a locked method.
         */
        @JvmField
        val mutex = Mutex()

        @JvmField
        val phonePattern = Regex("1[3-9][0-9]{9}")

        @JvmStatic
        fun accountSwitchedResult(): ProfileSyncResult = ProfileSyncResult(
            false,
            "\u8d26\u53f7\u5df2\u5207\u6362\uff0c\u672c\u673a\u8d44\u6599\u672a\u8fc1\u79fb\u5230\u5176\u4ed6\u8d26\u53f7"
        )

        @JvmStatic
        fun errorMessage(response: Response<*>, fallback: String): String {
            val code = response.code()
            // 401 and 404 get fixed messages without reading the error body.
            if (code == 401) {
                return "\u767b\u5f55\u72b6\u6001\u5df2\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55"
            }
            if (code == 404) {
                return "\u670d\u52a1\u7aef\u5c1a\u672a\u66f4\u65b0\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff1b\u672c\u673a\u8d44\u6599\u4e0d\u53d7\u5f71\u54cd"
            }
            var message = fallback
            try {
                val parsed: SafetySyncResponse? =
                    Gson().fromJson(response.errorBody()?.string(), SafetySyncResponse::class.java)
                val serverMessage = parsed?.message?.takeIf { !it.isBlank() }
                if (serverMessage != null) {
                    // Server text is capped at 160 characters.
                    message = serverMessage.take(160)
                }
            } catch (e: Exception) {
                // 错误体无法解析时沿用默认提示
            }
            return message
        }

        @JvmStatic
        fun contactHash(name: String, phone: String): String = MessageDigest.getInstance("SHA-256")
            .digest("$name\n$phone".toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it.toInt() and 0xff) }
    }
}
