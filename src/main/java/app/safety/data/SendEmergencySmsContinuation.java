package app.safety.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for a suspended sendEmergencySms call. lastResult holds the service that the call
 * resumes on, not a result.
 */
public final class SendEmergencySmsContinuation extends ContinuationImpl {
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

    public SendEmergencySmsContinuation(SafetyCheckInService repo, ContinuationImpl completion) {
        super(completion);
        this.lastResult = repo;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only the sign bit, which keeps the lower bits of label, before re-entering
        // sendEmergencySms with this object.
        label |= 0x80000000;
        return lastResult.sendEmergencySms(null, null, false, null, null, this);
    }
}
