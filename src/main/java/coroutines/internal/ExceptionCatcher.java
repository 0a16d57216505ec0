/*
 * Coroutine that counts a CancelledException as handled without further work. Any other throwable
 * is passed to handleException, which decides the result.
 */
package coroutines.internal;

import coroutines.Continuation;
import coroutines.CoroutineContext;
import support.AbstractCoroutine;

public final class ExceptionCatcher extends AbstractCoroutine {
    
    public ExceptionCatcher(Continuation completion, CoroutineContext context) {
        super(completion, context);
    }
    
    @Override
    public final boolean isHandled(Throwable e) {
        if (e instanceof CancelledException) {
            return true;
        }
        return handleException(e);
    }
}
