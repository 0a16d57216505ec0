/*
 * Continuation that resumes a suspended call on SuspendOwner. It records the result, marks label
 * and then calls runSuspend again with itself.
 */
package coroutines.internal;

import continuation.ContinuationImpl;
import coroutines.Continuation;

public final class SuspendContinuation extends ContinuationImpl {
    
    public final SuspendOwner owner;
    public Object result;
    public int label;
    
    public SuspendContinuation(SuspendOwner owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }
    
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // ORing with Integer.MIN_VALUE sets only the sign bit and keeps the lower 31 bits. For
        // example, label 2 becomes -2147483646.
        this.label |= Integer.MIN_VALUE;
        return owner.runSuspend(null, this);
    }
}
