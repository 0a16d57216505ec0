/*
 * A future that is settled once, by a value, an exception or another future. Each path
 * compare-and-sets `value` from null, so the first caller wins and later ones get false. A
 * successful set is followed by `finishCompletion`. A null value always means pending, which is
 * why a null result is stored as the sentinel `NULL_VALUE`.
 */
package util.future;

import listenable.ObservableFuture;

public final class DeferredFuture extends BaseFuture {
    public final boolean complete(Object obj) {
        if (obj == null) {
            // Storing the sentinel keeps a null result from looking like a pending future.
            obj = BaseFuture.NULL_VALUE;
        }
        if (!casHelper.casValue(this, null, obj)) {
            return false;
        }
        BaseFuture.finishCompletion(this);
        return true;
    }

    public final boolean setException(Throwable error) {
        FailureValue failure = new FailureValue(error);
        if (!casHelper.casValue(this, null, failure)) {
            return false;
        }
        BaseFuture.finishCompletion(this);
        return true;
    }

    /**
     * 以 source 的结果完成本 future；本 future 已被取消时一并取消 source。
     */
    public final boolean setFuture(ObservableFuture source) {
        // `getClass()` throws `NullPointerException` for a null source before any state changes.
        source.getClass();
        Object old = this.value;
        if (old == null) {
            if (source.isDone()) {
                // An already finished source is copied at once, without registering a listener.
                Object obj = BaseFuture.getFutureValue(source);
                if (!casHelper.casValue(this, null, obj)) {
                    return false;
                }
                BaseFuture.finishCompletion(this);
                return true;
            }
            // Otherwise the task is stored as a placeholder value, so other setters fail until it
            // resolves.
            SetFutureTask setFuture = new SetFutureTask(this, source);
            if (casHelper.casValue(this, null, setFuture)) {
                try {
                    source.addListener(InlineExecutor.INSTANCE, setFuture);
                } catch (Throwable listenerError) {
                    FailureValue failure;
                    try {
                        failure = new FailureValue(listenerError);
                    } catch (Throwable ignored) {
                        failure = FailureValue.FALLBACK;
                    }
                    // If registering the listener throws, the placeholder becomes that failure;
                    // the CAS leaves `value` alone if it changed meanwhile.
                    casHelper.casValue(this, setFuture, failure);
                }
                return true;
            }
            old = this.value;
        }
        // When this future was already cancelled, the source is cancelled with the same interrupt
        // flag; any other earlier value just returns false.
        if (old instanceof CancelledValue) {
            source.cancel(((CancelledValue) old).interrupted);
        }
        return false;
    }
}
