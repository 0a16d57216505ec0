/*
 * Shared continuation that ignores any result passed to resumeWith and always reports the empty
 * coroutine context.
 */
package coroutines.internal;

import coroutines.Continuation;
import coroutines.CoroutineContext;
import coroutines.EmptyCoroutineContext;

public final class EmptyContinuation implements Continuation {
    
    public static final EmptyContinuation EMPTY = new EmptyContinuation();
    
    @Override
    public final void resumeWith(Object result) {
    }
    
    @Override
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
