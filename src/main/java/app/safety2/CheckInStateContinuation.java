package app.safety2;

/**
 * Saved state for a suspended checkInAndSync call. lastResult holds the service that the call
 * resumes on, not a result.
 */
public final class CheckInStateContinuation extends z4.c_2 {
    public SafetyCheckInService L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object L$4;
    public Object L$5;
    public SafetySession L$6;
    public String L$7;
    public PendingSmsRequest L$8;
    public boolean Z$0;
    public int I$0;
    public int I$1;
    public Object result;
    public int label;
    public final SafetyCheckInService lastResult;

    public CheckInStateContinuation(SafetyCheckInService repo, z4.c_2 completion) {
        super(completion);
        this.lastResult = repo;
    }

    @Override
    public final Object k(Object result) {
        this.result = result;
        // Sets only the sign bit, which keeps the lower bits of label, before re-entering
        // checkInAndSync with this object.
        label |= 0x80000000;
        return lastResult.checkInAndSync(null, null, false, null, null, this);
    }
}
