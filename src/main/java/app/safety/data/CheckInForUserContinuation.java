/*
 * Holds the suspended state of CheckInRepository.checkInForUser: the repository, user id and
 * check-in state saved across a suspension, plus the latest result. invokeSuspend records that
 * result and calls checkInForUser again with this continuation.
 */
package app.safety.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CheckInForUserContinuation extends ContinuationImpl {
    public CheckInRepository savedRepository;
    public Integer savedUserId;
    public SafetyCheckInState savedCheckInState;
    public Object result;
    public final CheckInRepository repository;
    public int state;

    public CheckInForUserContinuation(CheckInRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // high bit tells the suspend function it is being resumed
        this.state |= Integer.MIN_VALUE;
        // Null goes in the user-id slot; the id saved before suspending stays in savedUserId.
        return this.repository.checkInForUser(null, this);
    }
}
