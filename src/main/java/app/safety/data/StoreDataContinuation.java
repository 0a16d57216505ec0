/*
 * Holds the resume state for SafetyCheckInCollector.emit: on resume, invokeSuspend saves the
 * result, marks state and re-enters emit with a null value and this continuation, so emit carries
 * on from its saved state.
 */
package app.safety.data;

import app.safety.SafetyCheckInCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StoreDataContinuation extends ContinuationImpl {
    public final SafetyCheckInCollector this$0;
    public Object result;
    public int state;

    public StoreDataContinuation(SafetyCheckInCollector safetyCheckInCollector, Continuation continuation) {
        super(continuation);
        this.this$0 = safetyCheckInCollector;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // high bit tells the suspend function it is being resumed
        this.state |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
