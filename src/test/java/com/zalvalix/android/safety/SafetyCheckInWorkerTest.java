/*
 * Checks that the safety check-in worker, run directly and not through WorkManager scheduling,
 * returns retry while the backend reports the emergency SMS as pending, then success once it
 * reports sent. The test logs a user in and writes a name, an emergency phone and a last check-in
 * date two days back into the safety DataStore under keys scoped to that user. It then runs the
 * worker three times in one day and expects a single SMS for the emergency number. The backend
 * status is static state, so the finally block restores it.
 */
package com.zalvalix.android.safety;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.PreferencesKeys;
import androidx.datastore.preferences.core.PreferencesKt;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.safety.data.SafetyDataStoreKt;
import app.session.UserManager;

import com.zalvalix.android.host.AppHost;
import com.zalvalix.android.main.TestLogin;
import com.zalvalix.android.safety.SafetyCheckInWorker;

import java.time.LocalDate;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SafetyCheckInWorkerTest {
    @Test
    public void workerSendsOnceADayAfterTwoDaysWithoutCheckIn() throws Exception {
        AppHost host = new AppHost();
        TestLogin.login(host.app, "13800003333");
        int uid = UserManager.currentUserId();
        // The key prefix carries the logged-in user's id, so a uid of 7 gives
        // "user_7_safety_user_name"; rows written under any other id would not belong to this
        // user.
        String p = "user_" + uid + "_";
        // runBlocking waits until the DataStore edit has completed, so the worker's first run
        // already sees all three values.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> PreferencesKt.edit(SafetyDataStoreKt.getSafetyDataStore(host.app), (prefs, c) -> {
            MutablePreferences m = (MutablePreferences) prefs;
            m.set(PreferencesKeys.stringKey(p + "safety_user_name"), "王五");
            m.set(PreferencesKeys.stringKey(p + "safety_emergency_phone"), "13612345678");
            // LocalDate.toString gives yyyy-MM-dd text, two days before today, which is enough to
            // make the worker send.
            m.set(PreferencesKeys.stringKey(p + "safety_last_check_in_date"), LocalDate.now().minusDays(2).toString());
            return Unit.INSTANCE;
        }, cont));
        try {
            AppHost.backend().emergencySmsStatus = "pending";
            assertEquals(ListenableWorker.Result.retry(), run(host.app));
            AppHost.backend().emergencySmsStatus = "sent";
            assertEquals(ListenableWorker.Result.success(), run(host.app));
            // A second run on the same day still succeeds, but the SMS count below shows it does
            // not send again.
            assertEquals(ListenableWorker.Result.success(), run(host.app));
            assertEquals(1, SafetyCheckInTest.smsCount("13612345678"));
        } finally {
            // The backend object is shared across tests, so "pending" must not outlive this test.
            AppHost.backend().emergencySmsStatus = "sent";
        }
    }

    /**
     * Builds the worker parameters by hand: empty input data, no tags, run attempt 0 and fresh
     * single-thread executors. Each call makes a new worker instance, so anything one run passes
     * to the next has to go through stored data.
     */
    static ListenableWorker.Result run(Context ctx) throws Exception {
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Executors.newSingleThreadExecutor(), new androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()), null, null, null);
        SafetyCheckInWorker w = new SafetyCheckInWorker(ctx, params);
        // doWork is a suspend function; runBlocking calls it from Java and returns Object, hence
        // the cast.
        return (ListenableWorker.Result) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> w.doWork(cont));
    }
}
