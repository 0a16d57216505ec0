/*
 * Increments a per-user alert total inside a preferences edit, but only while the captured user id
 * is still the repository's current user. invoke builds a fresh copy through create that holds the
 * MutablePreferences being edited, then runs invokeSuspend, which reads the count, writes count +
 * 1 and sets the caller's shared flag so the caller can tell whether anything was written.
 */
package app.safety.data;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

public final class IncrementCounterAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object editedPreferences;
    /**
     * Shared with the caller and only ever set to true here, never cleared, so it reports whether
     * the increment happened.
     */
    public final Ref.BooleanRef $changedFlag;
    public final int $userId;
    public final CheckInRepository this$0;

    public IncrementCounterAction(int userId, CheckInRepository repository, Ref.BooleanRef changedFlag, Continuation continuation) {
        super(2, continuation);
        this.$userId = userId;
        this.this$0 = repository;
        this.$changedFlag = changedFlag;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each run gets a fresh instance holding the captured user id, repository and flag, plus the
        // preferences being edited.
        IncrementCounterAction incrementCounterAction = new IncrementCounterAction(this.$userId, this.this$0, this.$changedFlag, continuation);
        incrementCounterAction.editedPreferences = value;
        return incrementCounterAction;
    }

    @Override
    public final Object invoke(Object preferences, Object completion) {
        return ((IncrementCounterAction) create((MutablePreferences) preferences, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        MutablePreferences prefs = (MutablePreferences) this.editedPreferences;
        Object currentUserId = CheckInRepository.currentUserId(this.this$0);
        // Any result that is not an Integer, null included, becomes null and so fails the check
        // below.
        Integer cur = currentUserId instanceof Integer ? (Integer) currentUserId : null;
        // skip when the active user changed
        if (cur != null && this.$userId == cur) {
            CheckInRepository repository = this.this$0;
            Preferences.Key key = CheckInRepository.alertTotalKey(repository, this.$userId);
            Integer current = (Integer) prefs.get(key);
            // A missing key counts as 0, so the first alert stores 1; a stored 7 becomes 8.
            int count = current != null ? current.intValue() : 0;
            CheckInRepository repository2 = this.this$0;
            Preferences.Key key2 = CheckInRepository.alertTotalKey(repository2, this.$userId);
            prefs.set(key2, count + 1);
            this.$changedFlag.element = true;
        }
        return Unit.INSTANCE;
    }
}
