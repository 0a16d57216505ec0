package com.zalvalix.android.safety

import android.content.Context
import android.util.Log
import androidx.lifecycle.M
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import app.safety2.SafetyRepositoryFactory
import safetydata.SendResult
import safetydata.getSafetyDataStore
import app.session.LocaleChecker

/**
 * Sends an automatic emergency SMS once the user has gone two or more days without checking in,
 * and records the send date so later runs that day skip.
 */
class SafetyCheckInWorker(
    context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        return try {
            Log.d(TAG, "SafetyCheckInWorker started")

            // With no logged-in user there is nothing to check, so the run succeeds and is not
            // retried.
            val currentUserId = LocaleChecker.currentUserId()
            if (currentUserId == null) {
                Log.d(TAG, "No user logged in, skipping")
                return Result.success()
            }

            // Each key is built from the current user id and a fixed name.
            val lastCheckInDateKey = c_2.F(
                M.o(currentUserId, "safety_last_check_in_date")
            )
            val userNameKey = c_2.F(
                M.o(currentUserId, "safety_user_name")
            )
            val emergencyPhoneKey = c_2.F(
                M.o(currentUserId, "safety_emergency_phone")
            )
            val smsSentForDateKey = c_2.F(
                M.o(currentUserId, "safety_sms_sent_for_date")
            )

            val dataStore = applicationContext.getSafetyDataStore()

            // 显式收集当前安全提醒依赖的偏好值
            val prefs = dataStore.data.first()
            // Absent values become empty strings, which the checks below treat as missing.
            val lastCheckInDateStr = prefs[lastCheckInDateKey] ?: ""
            val userName = prefs[userNameKey] ?: ""
            val emergencyPhone = prefs[emergencyPhoneKey] ?: ""
            val lastSmsSentDate = prefs[smsSentForDateKey] ?: ""

            Log.d(TAG, "Checking safety reminder eligibility")

            // Needs a non-blank name and a phone of exactly 11 characters, or nothing is sent.
            if (userName.isBlank() || emergencyPhone.length != 11) {
                Log.d(TAG, "Missing user info, skipping")
                return Result.success()
            }

            if (lastCheckInDateStr.isEmpty()) {
                Log.d(TAG, "User never checked in, skipping")
                return Result.success()
            }

            val lastCheckInDate = if (lastCheckInDateStr.isNotEmpty()) {
                try {
                    LocalDate.parse(lastCheckInDateStr, isoDateFormatter)
                } catch (_: Exception) {
                    null
                }
            } else null

            // A stored date that cannot be parsed gives -1, which is below the threshold, so
            // nothing is sent. A check-in three days ago gives 3.
            val daysSinceLastCheckIn = if (lastCheckInDate != null) {
                ChronoUnit.DAYS.between(lastCheckInDate, LocalDate.now()).toInt()
            } else -1

            Log.d(TAG, "Days since last check-in: $daysSinceLastCheckIn")

            // 距上次签到满 2 天才继续发送提醒
            if (daysSinceLastCheckIn < 2) {
                return Result.success()
            }

            // Uses the same ISO format as the stored send date, so a match means today was already
            // recorded.
            val today = LocalDate.now().format(isoDateFormatter)
            if (lastSmsSentDate == today) {
                Log.d(TAG, "SMS already sent today, skipping")
                return Result.success()
            }

            val repository = SafetyRepositoryFactory(applicationContext)
            val result = withContext(Dispatchers.IO) {
                repository.reportSignIn(
                    userId = currentUserId,
                    userName = userName,
                    emergencyPhone = emergencyPhone,
                    isSignInAutomatic = true
                )
            }

            when (result) {
                is SendResult.Success -> {
                    Log.d(TAG, "SMS sent successfully")
                    // Today is marked only after success, so a retry later today does not send
                    // again.
                    d_2.m(dataStore) { prefs ->
                        prefs[smsSentForDateKey] = today
                    }
                    Result.success()
                }
                is SendResult.Error -> {
                    Log.w(TAG, "Emergency SMS request not completed")
                    // Only network errors are retried; other errors end the run without marking
                    // today.
                    if (result.isNetworkError) Result.retry() else Result.success()
                }
                is SendResult.Pending -> Result.retry()
                // 结果无法确认时同样记为今日已发送，避免重复自动发送
                is SendResult.UnknownOutcome -> {
                    d_2.m(dataStore) { prefs ->
                        prefs[smsSentForDateKey] = today
                    }
                    Result.success()
                }
            }
        } catch (e: Exception) {
            // Any unexpected exception makes WorkManager retry the whole run.
            Log.e(TAG, "Worker failed", e)
            Result.retry()
        }
    }

    companion object {
        private const val TAG = "SafetyCheckInWorker"

        private val isoDateFormatter: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE
    }
}
