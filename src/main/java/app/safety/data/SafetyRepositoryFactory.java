/*
 * Wires one SafetyCheckInService together at construction time, so the service field is ready as
 * soon as the constructor returns. The API comes from ServiceLocator. The SMS gateway is a
 * function that builds a fresh ServiceProvider on every call. The pending store is PendingStore,
 * which passes each load, save and clear straight to the AdListenerAdapter it wraps, with userId,
 * reason and requestId unchanged.
 */
package app.safety.data;

import android.content.Context;
import android.content.SharedPreferences;
import api.ServiceLocator;
import ads.adapter2.AdListenerAdapter;
import api.ServiceProvider;
import java.io.IOException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds one SafetyCheckInService from the API in ServiceLocator and a store over the
 * safety_sms_pending preferences file.
 */
public final class SafetyRepositoryFactory {
    public final Context appContext;
    public final SafetyCheckInService service;

    public SafetyRepositoryFactory(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Only the application context is kept, so the factory never keeps the caller's Activity
        // alive.
        appContext = context.getApplicationContext();
        Object companion = SafetyCheckInService.Companion;
        Object value = ServiceLocator.safetyApi.getValue();
        // Fails with a null-check error if ServiceLocator yields null, before any preferences file
        // is opened or the service is built.
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        SafetyApi safetyApi = (SafetyApi) value;
        // Passes a function rather than a session, so a session is obtained only when the function
        // is invoked, each time from a new ServiceProvider.
        Function0<SafetySession> smsGateway = () -> (SafetySession) new ServiceProvider(18).invoke();
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = context.getApplicationContext()
                .getSharedPreferences("safety_sms_pending", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        EmergencySmsStore pendingStore = new PendingStore(new AdListenerAdapter(1, sharedPreferences));
        service = new SafetyCheckInService(safetyApi, smsGateway, pendingStore);
    }

    /** The pending-request store over the safety_sms_pending preferences. */
    static final class PendingStore implements EmergencySmsStore {
        private final AdListenerAdapter preferences;

        PendingStore(AdListenerAdapter preferences) {
            this.preferences = preferences;
        }

        @Override
        public PendingSmsRequest load(int userId, String reason) throws IOException {
            return preferences.loadPendingRequest(userId, reason);
        }

        @Override
        public void save(int userId, String reason, PendingSmsRequest pending) throws IOException {
            preferences.savePendingRequest(userId, reason, pending);
        }

        /**
         * Forwards the requestId along with userId and reason, and lets any IOException from the
         * adapter reach the caller.
         */
        @Override
        public void clear(int userId, String reason, String requestId) throws IOException {
            preferences.clearPendingRequest(userId, reason, requestId);
        }
    }
}
