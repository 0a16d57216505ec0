/*
 * Resume state for a suspended syncUserName call on repository, holding the result it resumes with
 * and the step it reached.
 */
package app.safety.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

public final class SyncUserNameContinuation extends ContinuationImpl {
    public Ref.BooleanRef flagRef;
    public Object result;
    public final CheckInRepository repository;
    public int state;

    public SyncUserNameContinuation(CheckInRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // high bit tells the suspend function it is being resumed
        this.state |= Integer.MIN_VALUE;
        // Returns whatever syncUserName returns on re-entry: its final value, or the coroutine
        // suspension marker if it suspends again.
        return this.repository.syncUserName(null, null, this);
    }
}
