/*
 * A Flow that can produce another Flow for a given coroutine context, buffer size and overflow
 * policy.
 */
package coroutines.internal;

import channels.BufferOverflow;
import coroutines.CoroutineContext;
import flow.Flow;

public interface ChannelFlowFactory extends Flow {
    
    Flow createFlow(CoroutineContext context, int bufferSize, BufferOverflow overflow);
}
