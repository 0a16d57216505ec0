/*
 * Flow producer built over an iterable of flows. When collected, produceImpl opens a channel
 * coroutine whose body launches one child coroutine per flow. Each child gets the flow and a
 * SendingCollector that wraps the producer scope. Capacity, context and onBufferOverflow are kept
 * by FlowProducerBase, and create rebuilds the same launcher with new settings.
 */
package coroutines.internal;

import channels.BufferOverflow;
import channels.Channel;
import channels.ChannelCoroutine;
import channels.ProducerScope;
import common.Unit;
import coroutines.Continuation;
import coroutines.CoroutineContext;
import coroutines.InterceptorKey;
import flow.Flow;
import runtime.CoroutineLauncher;
import runtime.CoroutineScope;
import runtime.CoroutineStart;
import runtime.Dispatchers;
import util.ViewFinder;

public final class ForEachLauncher extends FlowProducerBase {
    
    public final Object iterable;
    
    public ForEachLauncher(Iterable iterable, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        super(context, capacity, onBufferOverflow);
        this.iterable = iterable;
    }
    
    @Override
    public final Object invokeSuspend(ProducerScope scope, Continuation completion) {
        SendingCollector collector = new SendingCollector(scope);
        
        // Each flow is collected in its own coroutine launched in the producer scope
        for (Object item : (Iterable) iterable) {
            // One coroutine is launched per element. An element that is not a Flow fails this cast
            // with a ClassCastException.
            CoroutineLauncher.launch(scope, null, null, new ForEachBody((Flow) item, collector, null), 3);
        }
        
        return Unit.INSTANCE;
    }
    
    @Override
    public final FlowProducerBase create(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        return new ForEachLauncher((Iterable) iterable, context, capacity, onBufferOverflow);
    }
    
    @Override
    public final ChannelCoroutine produceImpl(CoroutineScope scope) {
        ProduceBlock block = new ProduceBlock(this, null);
        
        BufferOverflow overflow = BufferOverflow.SUSPEND;
        CoroutineStart start = CoroutineStart.DEFAULT;
        // The channel takes the configured capacity together with SUSPEND overflow.
        Channel channel = ViewFinder.createChannel(capacity, 4, overflow);
        
        CoroutineContext producerContext = CoroutineLauncher.newCoroutineContext(scope.getCoroutineContext(), context, true);
        // A dispatcher is added only when the merged context has no interceptor and is not
        // Dispatchers.DEFAULT itself. A context that already has an interceptor is used as is.
        CoroutineContext resultContext = (producerContext != Dispatchers.DEFAULT && 
            producerContext.get(InterceptorKey.KEY) == null) 
                ? producerContext.plus(Dispatchers.DEFAULT) 
                : producerContext;
        
        ChannelCoroutine coroutine = new ChannelCoroutine(resultContext, channel);
        // The coroutine is passed as the block's receiver, so the producer body runs with this
        // coroutine as its scope.
        coroutine.start(start, coroutine, block);
        
        return coroutine;
    }
}
