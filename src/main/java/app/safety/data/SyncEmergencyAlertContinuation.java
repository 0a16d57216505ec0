/*
 * Resume state for a suspended syncEmergencyAlert call on repository: the result it resumes with,
 * a mutable boolean holder, and the step it reached in state.
 */
package app.safety.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

public final class SyncEmergencyAlertContinuation extends ContinuationImpl {
    public Ref.BooleanRef flagRef;
    public Object result;
    public final CheckInRepository repository;
    public int state;

    public SyncEmergencyAlertContinuation(CheckInRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // high bit tells the suspend function it is being resumed
        this.state |= Integer.MIN_VALUE;
        // Passing this object back, not a new one, lets syncEmergencyAlert pick up at the step
        // recorded in state.
        return this.repository.syncEmergencyAlert(false, null, null, this);
    }
}
