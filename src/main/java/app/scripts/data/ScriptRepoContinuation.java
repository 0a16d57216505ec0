/*
 * Suspension frame for `MappingFlowCollector.emit`: on resumption it saves the result, sets the
 * sign bit of `label`, and calls `emit` again with itself so it can continue.
 */
package app.scripts.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScriptRepoContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final MappingFlowCollector collector;

    public ScriptRepoContinuation(MappingFlowCollector collector, Continuation completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
