/*
 * Saves syncProfile's state across a suspension: the service in L$0, the SafetySession in L$1 and
 * the resume point in label; invokeSuspend stores the result, flags the resume in label's top bit
 * and calls syncProfile again.
 */
package app.safety.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncProfileContinuation extends ContinuationImpl {
    public SafetyCheckInService L$0;
    public SafetySession L$1;
    public Object result;
    public int label;
    public final SafetyCheckInService repository;

    public SyncProfileContinuation(SafetyCheckInService repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return repository.syncProfile(null, null, null, this);
    }
}
