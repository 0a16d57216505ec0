package app.safety.tab;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Holds the suspend state of SafetyCheckInFragment.syncContactAndShowResult
public final class SafetyContinuation extends ContinuationImpl {
    public SafetyCheckInFragment fragment;
    public Object result;
    public int label;
    public final SafetyCheckInFragment this$0;

    public SafetyContinuation(SafetyCheckInFragment safetyCheckInFragment, ContinuationImpl continuationBase) {
        super(continuationBase);
        this.this$0 = safetyCheckInFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this call as a resume, so syncContactAndShowResult continues from
        // label instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return SafetyCheckInFragment.syncContactAndShowResult(this.this$0, null, this);
    }
}
