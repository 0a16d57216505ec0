/*
 * Runs as a preferences edit step that charges one SMS alert against per-user counters kept in
 * DataStore preferences. invoke builds a fresh copy through create, which binds the
 * MutablePreferences to L$0, and then runs invokeSuspend on it straight away without suspending.
 * invokeSuspend first returns early if the signed-in user changed or the request was already
 * charged. It then takes either the VIP daily path or the non-VIP path, which also draws on a
 * running total. Whether anything was charged reaches the caller through the shared sentThisCall
 * ref, because the return value is always Unit.
 */
package app.safety.data;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Charges one SMS alert to the user's stored counters and records the request id, so a repeated
 * run for the same request is not charged twice.
 */
public final class RecordAlertUsage extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The MutablePreferences being edited. Only create sets it, so invokeSuspend must run on an
     * instance made there.
     */
    public Object L$0;
    public final Integer $userId;
    public final CheckInRepository this$0;
    public final String $requestId;
    public final boolean $isVip;
    /**
     * Shared with the caller. This code only ever sets it to true and never back to false.
     */
    public final Ref.BooleanRef $sentThisCall;

    public RecordAlertUsage(Integer userId, CheckInRepository repository, String requestId, boolean isVip,
            Ref.BooleanRef sentThisCall, Continuation completion) {
        super(2, completion);
        this.$userId = userId;
        this.this$0 = repository;
        this.$requestId = requestId;
        this.$isVip = isVip;
        this.$sentThisCall = sentThisCall;
    }

    @Override
    public final Object invoke(Object preferences, Object completion) {
        RecordAlertUsage recordAlertUsage = (RecordAlertUsage) create((MutablePreferences) preferences, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        recordAlertUsage.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object preferences, Continuation completion) {
        boolean isVip = this.$isVip;
        Ref.BooleanRef sentThisCall = this.$sentThisCall;
        RecordAlertUsage recordAlertUsage = new RecordAlertUsage($userId, this$0, $requestId, isVip,
                sentThisCall, completion);
        recordAlertUsage.L$0 = preferences;
        return recordAlertUsage;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object coroutineSuspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        MutablePreferences preferences = (MutablePreferences) this.L$0;
        CheckInRepository repository = this.this$0;
        // Two nulls count as the same user, so a null userId proceeds when currentUserId also
        // returns null.
        Integer currentUserId = CheckInRepository.currentUserId(repository);
        Integer userId = this.$userId;
        boolean sameUser = Intrinsics.areEqual(userId, currentUserId);
        Unit unit = Unit.INSTANCE;
        // The signed-in user changed in the meantime; nothing to record
        if (!sameUser) {
            return unit;
        }
        // Keys are scoped per user through CheckInRepository.userKey, so each user's counters and
        // last charged request are kept apart.
        Preferences.Key lastAccountedKey = PreferencesKeys.stringKey(CheckInRepository.userKey(userId,
                "safety_last_accounted_sms_request"));
        // A null requestId skips the duplicate check and is never stored, so every call without a
        // requestId can be charged.
        String requestId = $requestId;
        // This request has already been counted
        if (requestId != null && Intrinsics.areEqual(preferences.get(lastAccountedKey), requestId)) {
            return unit;
        }
        // Daily counters are trusted only when their stored date equals today. A stale or missing
        // date leaves usedToday at 0, which is how the count resets each day.
        String today = CheckInRepository.todayIsoDate();
        Ref.BooleanRef sentThisCall = this.$sentThisCall;
        boolean isVip = this.$isVip;
        String empty = "";
        int usedToday = 0;
        if (isVip) {
            String lastDate = (String) preferences.get(PreferencesKeys.stringKey(CheckInRepository.userKey(userId,
                    "safety_last_emergency_alert_date")));
            if ((lastDate != null ? lastDate : empty).equals(today)) {
                Integer storedUsedToday = (Integer) preferences.get(PreferencesKeys.intKey(CheckInRepository.userKey(userId,
                        "safety_emergency_alert_used_today")));
                if (storedUsedToday != null) {
                    usedToday = storedUsedToday;
                }
            }
            // At most 5 emergency alerts per day
            if (usedToday < 5) {
                // Writing the date together with the count starts today's tally. Example: stored
                // date yesterday with 5 used gives usedToday 0, so the stored count becomes 1.
                preferences.set(PreferencesKeys.intKey(CheckInRepository.userKey(userId, "safety_emergency_alert_used_today")),
                        new Integer(usedToday + 1));
                preferences.set(PreferencesKeys.stringKey(CheckInRepository.userKey(userId, "safety_last_emergency_alert_date")),
                        today);
                sentThisCall.element = true;
            }
        } else {
            Integer storedTotal = (Integer) preferences.get(CheckInRepository.alertTotalKey(repository, userId));
            int remainingTotal;
            if (storedTotal != null) {
                remainingTotal = storedTotal;
            } else {
                // A user with no stored total starts at 5 and is charged from there.
                remainingTotal = 5;
            }
            String lastDate = (String) preferences.get(PreferencesKeys.stringKey(CheckInRepository.userKey(userId,
                    "safety_last_non_vip_alert_date")));
            if ((lastDate != null ? lastDate : empty).equals(today)) {
                Integer storedUsedToday = (Integer) preferences.get(PreferencesKeys.intKey(CheckInRepository.userKey(userId,
                        "safety_non_vip_used_today")));
                if (storedUsedToday != null) {
                    usedToday = storedUsedToday;
                }
            }
            // Needs remaining total quota and fewer than 5 uses today
            if (remainingTotal > 0 && usedToday < 5) {
                // Example: stored total 2, with 5 used on an earlier date. usedToday reads as 0,
                // so the total becomes 1, today's count 1 and the date today. With a total of 0
                // nothing is written and sentThisCall stays as it was.
                preferences.set(CheckInRepository.alertTotalKey(repository, userId), new Integer(remainingTotal - 1));
                preferences.set(PreferencesKeys.intKey(CheckInRepository.userKey(userId, "safety_non_vip_used_today")),
                        new Integer(usedToday + 1));
                preferences.set(PreferencesKeys.stringKey(CheckInRepository.userKey(userId, "safety_last_non_vip_alert_date")),
                        today);
                sentThisCall.element = true;
            }
        }
        // The requestId is stored only when something was charged, so a request refused by the limits
        // can still be charged on a later try.
        if (sentThisCall.element && requestId != null) {
            // getClass() throws if preferences is null, before the write.
            preferences.getClass();
            preferences.set(lastAccountedKey, requestId);
        }
        return unit;
    }
}
