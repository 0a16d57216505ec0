/*
 * Stores a user-name string for a captured user id inside a preferences edit. invoke passes the
 * MutablePreferences through create into a fresh copy, and invokeSuspend writes the value under
 * the user's name key only while the id still equals the repository's current user, then sets the
 * shared flag; on a mismatch nothing is written and the flag is left as it was.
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

public final class SaveStringAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object editedPreferences;
    public final Ref.BooleanRef $flagRef;
    public final String $value;
    public final Integer $userId;
    public final CheckInRepository this$0;

    public SaveStringAction(Integer userId, CheckInRepository repository, String value, Ref.BooleanRef flagRef, Continuation continuation) {
        super(2, continuation);
        this.$userId = userId;
        this.this$0 = repository;
        this.$value = value;
        this.$flagRef = flagRef;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        SaveStringAction saveStringAction = new SaveStringAction(this.$userId, this.this$0, this.$value, this.$flagRef, continuation);
        saveStringAction.editedPreferences = value;
        return saveStringAction;
    }

    @Override
    public final Object invoke(Object preferences, Object completion) {
        return ((SaveStringAction) create((MutablePreferences) preferences, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        MutablePreferences prefs = (MutablePreferences) this.editedPreferences;
        // skip when the active user changed
        if (!Intrinsics.areEqual(this.$userId, CheckInRepository.currentUserId(this.this$0))) {
            return Unit.INSTANCE;
        }
        // The key comes from the captured id rather than the current one; after the check above
        // the two are equal, so the name lands under the user who started the save.
        prefs.set(CheckInRepository.userNameKey(this.this$0, this.$userId), this.$value);
        this.$flagRef.element = true;
        return Unit.INSTANCE;
    }
}
