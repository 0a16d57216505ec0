/*
 * Runs as periodic background work that decides whether to send an emergency SMS for the signed-in
 * user after missed check-ins. It reads one snapshot of per-user preferences from the safety
 * DataStore and stops quietly when there is no user, the profile is incomplete, there is no usable
 * check-in date, or fewer than two days have passed. Otherwise it sends through the repository on
 * the IO dispatcher. It writes today's date to the preferences after a success or an unknown
 * outcome, which makes later runs that day skip. Pending results, retryable errors and thrown
 * exceptions ask WorkManager to retry, while schedule registers the work once under a unique name.
 */
package com.zalvalix.android.safety

import android.content.Context
import android.util.Log
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import app.safety.data.CheckInRepository.Companion.userKey
import app.safety.data.SendError
import app.safety.data.SendPending
import app.safety.data.SendSuccess
import app.safety.data.SendUnknown
import app.safety.data.sendEmergencySms
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import app.safety.data.SafetyRepositoryFactory
import java.util.concurrent.TimeUnit
import app.safety.data.safetyDataStore
import app.session.UserManager

class SafetyCheckInWorker(
    context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        return try {
            Log.d(TAG, "SafetyCheckInWorker started")

            // With no user, the run ends as success rather than retry, so nothing happens until
            // the next period.
            val currentUserId = UserManager.currentUserId()
            if (currentUserId == null) {
                Log.d(TAG, "No user logged in, skipping")
                return Result.success()
            }

            // Each key goes through userKey with the current user id, so every account keeps its
            // own check-in and SMS state.
            val lastCheckInDateKey = stringPreferencesKey(
                userKey(currentUserId, "safety_last_check_in_date")
            )
            val userNameKey = stringPreferencesKey(
                userKey(currentUserId, "safety_user_name")
            )
            val emergencyPhoneKey = stringPreferencesKey(
                userKey(currentUserId, "safety_emergency_phone")
            )
            val smsSentForDateKey = stringPreferencesKey(
                userKey(currentUserId, "safety_sms_sent_for_date")
            )

            val dataStore = applicationContext.safetyDataStore

            // 显式收集当前安全提醒依赖的偏好值
            val prefs = dataStore.data.first()
            // All four values come from the same single read, and a missing key becomes an empty
            // string.
            val lastCheckInDateStr = prefs[lastCheckInDateKey] ?: ""
            val userName = prefs[userNameKey] ?: ""
            val emergencyPhone = prefs[emergencyPhoneKey] ?: ""
            val lastSmsSentDate = prefs[smsSentForDateKey] ?: ""

            Log.d(TAG, "Checking safety reminder eligibility")

            // Only the length of the phone string is checked, so it must be exactly 11 characters,
            // whatever they are.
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
                    // A stored value that is not in year-month-day form throws here and becomes
                    // null, which then yields -1 days and ends the run without sending.
                    LocalDate.parse(lastCheckInDateStr, isoDateFormatter)
                } catch (_: Exception) {
                    null
                }
            } else null

            val daysSinceLastCheckIn = if (lastCheckInDate != null) {
                // The count uses the device's default time zone. A check-in yesterday gives 1 and
                // stops at the next check, three days ago gives 3 and goes on, and a date in the
                // future gives a negative value that also stops.
                ChronoUnit.DAYS.between(lastCheckInDate, LocalDate.now()).toInt()
            } else -1

            Log.d(TAG, "Days since last check-in: $daysSinceLastCheckIn")

            // 距上次签到满 2 天才继续发送提醒
            if (daysSinceLastCheckIn < 2) {
                return Result.success()
            }

            // Today is formatted with the same formatter used for stored dates, so plain string
            // equality compares the two dates.
            val today = LocalDate.now().format(isoDateFormatter)
            if (lastSmsSentDate == today) {
                Log.d(TAG, "SMS already sent today, skipping")
                return Result.success()
            }

            val repository = SafetyRepositoryFactory(applicationContext)
            val result = withContext(Dispatchers.IO) {
                repository.sendEmergencySms(
                    userId = currentUserId,
                    userName = userName,
                    emergencyPhone = emergencyPhone,
                    missedCheckIn = true
                )
            }

            when (result) {
                is SendSuccess -> {
                    Log.d(TAG, "SMS sent successfully")
                    dataStore.edit { prefs ->
                        prefs[smsSentForDateKey] = today
                    }
                    Result.success()
                }
                is SendError -> {
                    Log.w(TAG, "Emergency SMS request not completed")
                    // A non-retryable error ends as success without recording today, so the next
                    // periodic run tries to send again if the user is still eligible.
                    if (result.retryable) Result.retry() else Result.success()
                }
                is SendPending -> Result.retry()
                // 结果无法确认时同样记为今日已发送，避免重复自动发送
                is SendUnknown -> {
                    dataStore.edit { prefs ->
                        prefs[smsSentForDateKey] = today
                    }
                    Result.success()
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Worker failed", e)
            // Any exception, including a failed DataStore read or edit, is turned into a retry.
            Result.retry()
        }
    }

    companion object {
        private const val TAG = "SafetyCheckInWorker"

        /**
         * Parses stored check-in dates and formats the per-day sent marker, so both must use
         * year-month-day form.
         */
        val isoDateFormatter: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE

        /** Name of the periodic work, kept (not replaced) when it is scheduled again. */
        const val UNIQUE_WORK_NAME = "safety_check_in_worker"

        /**
         * Schedules the missed check-in check every 6 hours while a network is available. Each
         * run sends at most one SMS a day, so running it several times a day only shortens the
         * delay after the second missed day starts.
         */
        @JvmStatic
        fun schedule(context: Context) {
            // Runs every 6 hours, and only while a network connection is available.
            val request = PeriodicWorkRequestBuilder<SafetyCheckInWorker>(6, TimeUnit.HOURS)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            WorkManager.getInstance(context.applicationContext)
                .enqueueUniquePeriodicWork(UNIQUE_WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
        }
    }
}
