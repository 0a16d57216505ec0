package app.safety.handlers;

import com.zalvalix.android.ui.safety.SafetyCheckInActivity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for the suspending syncContactAndShowResult. Each resume re-enters that method
 * with this object, which carries the saved label and result.
 */
public final class SafetyCheckInContinuation extends ContinuationImpl {

    public Object result;

    public final SafetyCheckInActivity this$0;

    public int label;

    public SafetyCheckInActivity cachedActivity;

    public SafetyCheckInContinuation(SafetyCheckInActivity activity, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = activity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the call as resumed.
        this.label |= Integer.MIN_VALUE;
        return SafetyCheckInActivity.syncContactAndShowResult(this.this$0, null, this);
    }
}
