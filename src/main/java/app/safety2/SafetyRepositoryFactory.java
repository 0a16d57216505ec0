package app.safety2;

import android.content.Context;
import android.content.SharedPreferences;
import api.ServiceLocator;

/**
 * Builds one SafetyCheckInService from the API in ServiceLocator and a store over the
 * safety_sms_pending preferences file.
 */
public final class SafetyRepositoryFactory {
    public final Context appContext;
    public final SafetyCheckInService service;

    public SafetyRepositoryFactory(Context context) {
        I4.i_2.e(context, "context");
        // Only the application context is kept, so the factory never keeps the caller's Activity
        // alive.
        appContext = context.getApplicationContext();
        Object companion = SafetyCheckInService.Companion;
        Object value = ServiceLocator.safetyApi.getValue();
        I4.i_2.d(value, "getValue(...)");
        SafetyApi safetyApi = (SafetyApi) value;
        D0.c_2 smsGateway = new D0.c_2(18);
        SharedPreferences sharedPreferences = context.getApplicationContext()
                .getSharedPreferences("safety_sms_pending", 0);
        I4.i_2.d(sharedPreferences, "getSharedPreferences(...)");
        b1.w_2 pendingStore = new b1.w_2(1, sharedPreferences);
        service = new SafetyCheckInService(safetyApi, smsGateway, pendingStore);
    }
}
