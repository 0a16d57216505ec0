package app.safety.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume state for syncStoredContact. The saved repository and user id are kept here across a
 * suspension.
 */
public final class SyncStoredContactContinuation extends ContinuationImpl {
    public CheckInRepository savedRepository;
    public Integer savedUserId;
    public Object result;
    public final CheckInRepository repository;
    public int state;

    public SyncStoredContactContinuation(CheckInRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // high bit tells the suspend function it is being resumed
        this.state |= Integer.MIN_VALUE;
        // Re-enters syncStoredContact with this object, so it resumes from the marked state instead of
        // starting over.
        return this.repository.syncStoredContact(null, this);
    }
}
