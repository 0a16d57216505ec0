/*
 * Fills in a user's name and emergency phone inside a preferences edit without overwriting values
 * already set. invoke hands the MutablePreferences to a fresh copy through create, and
 * invokeSuspend first confirms the captured user id still equals the repository's current user. It
 * then reads both stored values, treating missing ones as empty, and writes each new value only
 * where the stored one is blank.
 */
package app.safety.data;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class SaveValuePairAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object editedPreferences;
    public final Ref.BooleanRef $flagRef;
    public final String $nameValue;
    public final String $phoneValue;
    public final Integer $userId;
    public final CheckInRepository this$0;

    public SaveValuePairAction(Integer userId, CheckInRepository repository, String nameValue, String phoneValue, Ref.BooleanRef flagRef, Continuation continuation) {
        super(2, continuation);
        this.$userId = userId;
        this.this$0 = repository;
        this.$nameValue = nameValue;
        this.$phoneValue = phoneValue;
        this.$flagRef = flagRef;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        SaveValuePairAction saveValuePairAction = new SaveValuePairAction(this.$userId, this.this$0, this.$nameValue, this.$phoneValue, this.$flagRef, continuation);
        saveValuePairAction.editedPreferences = value;
        return saveValuePairAction;
    }

    @Override
    public final Object invoke(Object preferences, Object completion) {
        return ((SaveValuePairAction) create((MutablePreferences) preferences, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        MutablePreferences prefs = (MutablePreferences) this.editedPreferences;
        // skip when the active user changed
        if (!Intrinsics.areEqual(this.$userId, CheckInRepository.currentUserId(this.this$0))) {
            return Unit.INSTANCE;
        }
        CheckInRepository repository = this.this$0;
        Preferences.Key nameKey = CheckInRepository.userNameKey(repository, this.$userId);
        CharSequence currentName = (String) prefs.get(nameKey);
        // A missing name is read as empty so isBlank treats absent and blank alike.
        if (currentName == null) {
            currentName = "";
        }
        CheckInRepository repository2 = this.this$0;
        Preferences.Key phoneKey = CheckInRepository.emergencyPhoneKey(repository2, this.$userId);
        CharSequence currentPhone = (String) prefs.get(phoneKey);
        if (currentPhone == null) {
            currentPhone = "";
        }
        // only fill values that are still blank
        if (StringsKt.isBlank(currentName)) {
            prefs.set(CheckInRepository.userNameKey(this.this$0, this.$userId), this.$nameValue);
        }
        // The two fields are decided separately, so a blank phone is filled even when the name is
        // kept.
        if (StringsKt.isBlank(currentPhone)) {
            prefs.set(CheckInRepository.emergencyPhoneKey(this.this$0, this.$userId), this.$phoneValue);
        }
        // Set whenever the user check passes, even if both fields were already filled and nothing
        // was written.
        this.$flagRef.element = true;
        return Unit.INSTANCE;
    }
}
