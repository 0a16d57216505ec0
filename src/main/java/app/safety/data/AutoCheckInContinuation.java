/*
 * Holds the suspended state of CheckInRepository.autoCheckIn. When the awaited call completes,
 * invokeSuspend stores its result and calls autoCheckIn again with this object, so the function
 * continues from the step recorded in state.
 */
package app.safety.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

public final class AutoCheckInContinuation extends ContinuationImpl {
    /**
     * Boolean flag kept across the suspension point.
     */
    public Ref.BooleanRef flagRef;
    public Object result;
    public final CheckInRepository repository;
    public int state;

    public AutoCheckInContinuation(CheckInRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // high bit tells the suspend function it is being resumed
        this.state |= Integer.MIN_VALUE;
        return this.repository.autoCheckIn(this);
    }
}
