/*
 * Records today's check-in for a user inside a preferences edit and updates the streak and the
 * running total. invoke passes the MutablePreferences through create into a fresh copy.
 * invokeSuspend reads the last check-in date, the consecutive-day count and the total under
 * per-user keys, picks the new streak from how the last date relates to today, then marks the user
 * checked in and stores today's date. Unlike the save actions, it writes without checking the
 * repository's current user.
 */
package app.safety.data;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class UpdateStreakAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object editedPreferences;
    public final Integer $userId;
    public final CheckInRepository this$0;

    public UpdateStreakAction(Integer userId, CheckInRepository repository, Continuation continuation) {
        super(2, continuation);
        this.$userId = userId;
        this.this$0 = repository;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        UpdateStreakAction updateStreakAction = new UpdateStreakAction(this.$userId, this.this$0, continuation);
        updateStreakAction.editedPreferences = value;
        return updateStreakAction;
    }

    @Override
    public final Object invoke(Object preferences, Object completion) {
        return ((UpdateStreakAction) create((MutablePreferences) preferences, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        MutablePreferences prefs = (MutablePreferences) this.editedPreferences;
        DateTimeFormatter unused = CheckInRepository.isoDateFormatter;
        Preferences.Key preferencesKey = PreferencesKeys.stringKey(CheckInRepository.userKey(this.$userId, "safety_last_check_in_date"));
        Preferences.Key intKey = PreferencesKeys.intKey(CheckInRepository.userKey(this.$userId, "safety_consecutive_days"));
        Preferences.Key intKey2 = PreferencesKeys.intKey(CheckInRepository.userKey(this.$userId, "safety_total_check_ins"));
        String lastDate = (String) prefs.get(preferencesKey);
        // A missing date becomes the empty string, which selects the first-check-in branch below.
        if (lastDate == null) {
            lastDate = "";
        }
        Integer consecutive = (Integer) prefs.get(intKey);
        int consecutiveDays = consecutive != null ? consecutive.intValue() : 0;
        Integer total = (Integer) prefs.get(intKey2);
        int totalCheckIns = total != null ? total.intValue() : 0;
        if (Intrinsics.areEqual(lastDate, CheckInRepository.todayIsoDate())) {
            // already checked in today: streak stays as it is
        } else if (lastDate.length() == 0) {
            consecutiveDays = 1;
        } else if (Intrinsics.areEqual(lastDate, ((LocalDate) LocalDate.now().minusDays(1)).format(CheckInRepository.isoDateFormatter))) {
            consecutiveDays++;
        } else {
            // Any other date, older or otherwise unmatched, restarts the streak at 1.
            consecutiveDays = 1;
        }
        prefs.set(new Preferences.Key(CheckInRepository.userKey(this.$userId, "safety_is_checked_in")), Boolean.TRUE);
        prefs.set(preferencesKey, CheckInRepository.todayIsoDate());
        prefs.set(intKey, consecutiveDays);
        // The total grows only on the first check-in of a day: a total of 10 becomes 11, but a
        // second check-in on the same day keeps 10.
        boolean countedToday = !lastDate.equals(CheckInRepository.todayIsoDate());
        Integer countedToday2 = (totalCheckIns + (countedToday ? 1 : 0));
        prefs.set(intKey2, countedToday2);
        return Unit.INSTANCE;
    }
}
