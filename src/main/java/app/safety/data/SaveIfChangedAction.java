/*
 * Writes the emergency phone value for a captured user id inside a preferences edit, as a suspend
 * lambda run by the edit. invoke copies the lambda through create with the MutablePreferences in
 * hand, and invokeSuspend stores the value under that user's phone key only when the id still
 * equals the repository's current user, then sets the shared flag. It makes no comparison with the
 * stored phone, so any match writes.
 */
package app.safety.data;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class SaveIfChangedAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object editedPreferences;
    public final Ref.BooleanRef $flagRef;
    public final String $value;
    public final Integer $userId;
    public final CheckInRepository this$0;

    public SaveIfChangedAction(Integer userId, CheckInRepository repository, String value, Ref.BooleanRef flagRef, Continuation continuation) {
        super(2, continuation);
        this.$userId = userId;
        this.this$0 = repository;
        this.$value = value;
        this.$flagRef = flagRef;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        SaveIfChangedAction saveIfChangedAction = new SaveIfChangedAction(this.$userId, this.this$0, this.$value, this.$flagRef, continuation);
        saveIfChangedAction.editedPreferences = value;
        return saveIfChangedAction;
    }

    @Override
    public final Object invoke(Object preferences, Object completion) {
        return ((SaveIfChangedAction) create((MutablePreferences) preferences, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        MutablePreferences prefs = (MutablePreferences) this.editedPreferences;
        // skip when the active user changed
        if (!Intrinsics.areEqual(this.$userId, CheckInRepository.currentUserId(this.this$0))) {
            return Unit.INSTANCE;
        }
        prefs.set(CheckInRepository.emergencyPhoneKey(this.this$0, this.$userId), this.$value);
        // Set only on the write path, so after the edit the caller's flag reports whether the
        // phone was stored.
        this.$flagRef.element = true;
        return Unit.INSTANCE;
    }
}
