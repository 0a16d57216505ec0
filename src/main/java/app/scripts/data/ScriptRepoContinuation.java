package app.scripts.data;

import coroutine.Resumable;
import coroutineimpl.ResumableBase;

public final class ScriptRepoContinuation extends ResumableBase {
    public int label;
    public Object result;
    public final MappingFlowCollector collector;

    public ScriptRepoContinuation(MappingFlowCollector collector, Resumable completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit set in label marks this call as a resumption when emit is reentered with
        // this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
