/*
 * Coroutine body that reports a failed AI result on AIResultActivity: it turns loading off, shows
 * the exception's message and finishes the activity. invoke builds a fresh copy through create and
 * runs invokeSuspend at once, and run() does the same without a scope. The body has no suspension
 * point, so it completes in a single call and returns Unit.
 */
package app.ai.result;

import com.zalvalix.android.ui.ai.AIResultActivity;
import app.util.MessageHelper;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AiResultErrorLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AIResultActivity activity;
    public final Exception error;

    /** For a caller that is already on the main thread: build it without a continuation and {@link #run()} it. */
    public AiResultErrorLambda(AIResultActivity activity, Exception error) {
        this(activity, error, null);
    }

    public AiResultErrorLambda(AIResultActivity activity, Exception error, Continuation continuation) {
        // Arity 2 matches the (scope, continuation) pair that invoke receives as a Function2.
        super(2, continuation);
        this.activity = activity;
        this.error = error;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        AiResultErrorLambda aiResultErrorLambdaCreate = (AiResultErrorLambda) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        aiResultErrorLambdaCreate.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new AiResultErrorLambda(this.activity, this.error, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result is a failure, before any UI is touched.
        ResultKt.throwOnFailure(result);
        AIResultActivity aIResultActivity = this.activity;
        aIResultActivity.setLoading(false);
        // Concatenating with "" turns a null message into the text "null" instead of passing null.
        MessageHelper.show(aIResultActivity, "" + this.error.getMessage());
        // finish() comes last, after loading is switched off and the message has been shown.
        aIResultActivity.finish();
        return Unit.INSTANCE;
    }

    /** Runs the body directly; it never suspends. */
    public final Object run() {
        return invokeSuspend(Unit.INSTANCE);
    }
}
