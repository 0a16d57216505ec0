/*
 * Keeps syncCheckIn's locals across suspension points: L$0 to L$4, a Mutex among them, are filled
 * before a suspend and read back after it, and label records where to resume.
 */
package app.safety.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

/**
 * Saved state for a suspended syncCheckIn call. repositoryRef is the service it resumes on.
 */
public final class SyncCheckInContinuation extends ContinuationImpl {
    public SafetyCheckInService L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Mutex L$4;
    public Object result;
    public int label;
    public final SafetyCheckInService repositoryRef;

    public SyncCheckInContinuation(SafetyCheckInService repo, ContinuationImpl completion) {
        super(completion);
        this.repositoryRef = repo;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit so syncCheckIn can tell a resume from a fresh call.
        label |= 0x80000000;
        return repositoryRef.syncCheckIn(null, null, null, this);
    }
}
