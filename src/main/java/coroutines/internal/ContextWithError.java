/*
 * A CoroutineContext that carries a Throwable next to a wrapped context. Every context operation
 * delegates to the wrapped context, so error is reachable only through its field and never through
 * get or fold.
 */
package coroutines.internal;

import coroutines.CoroutineContext;
import coroutines.Element;
import coroutines.Key;
import functions.AdResultCallback;

public final class ContextWithError implements CoroutineContext {
    
    public final CoroutineContext context;
    public final Throwable error;
    
    public ContextWithError(Throwable error, CoroutineContext context) {
        this.context = context;
        this.error = error;
    }
    
    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return this.context.plus(context);
    }
    
    @Override
    public final Object fold(Object initial, AdResultCallback operation) {
        return context.fold(initial, operation);
    }
    
    @Override
    public final Element get(Key key) {
        return this.context.get(key);
    }
    
    @Override
    public final CoroutineContext minusKey(Key key) {
        return this.context.minusKey(key);
    }
}
