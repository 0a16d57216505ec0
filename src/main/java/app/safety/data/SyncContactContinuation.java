/*
 * Holds what a suspended syncContact call needs to resume: its saved values, the result it resumes
 * with, and a label of the step it reached.
 */
package app.safety.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class SyncContactContinuation extends ContinuationImpl {
    public Object L$0;
    public String L$1;
    public String L$2;
    public Integer L$3;
    public Mutex L$4;
    public Object result;
    public int label;
    public final SafetyCheckInService repository;

    public SyncContactContinuation(SafetyCheckInService repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumption and the lower bits keep the step, so syncContact
        // continues from that step instead of restarting.
        label |= 0x80000000;
        return repository.syncContact(null, null, null, this);
    }
}
