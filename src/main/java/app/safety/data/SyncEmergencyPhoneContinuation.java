/*
 * Resume state for a suspended syncEmergencyPhone call: the result it resumes with, a boolean kept
 * in a mutable holder across the suspension, and the step it reached.
 */
package app.safety.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

public final class SyncEmergencyPhoneContinuation extends ContinuationImpl {
    public Ref.BooleanRef flagRef;
    public Object result;
    public final CheckInRepository repository;
    public int state;

    public SyncEmergencyPhoneContinuation(CheckInRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // high bit tells the suspend function it is being resumed
        this.state |= Integer.MIN_VALUE;
        // Re-entering with this object instead of a new one lets the call continue at the step
        // stored in state.
        return this.repository.syncEmergencyPhone(null, null, this);
    }
}
