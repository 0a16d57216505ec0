/*
 * Coroutine body that shows the fragment's stored examples list again, with no network input.
 * invoke creates a copy bound to the given continuation and runs it straight away, and run() does
 * the same without a scope. The body has no suspension point and always ends with Unit.
 */
package app.ai.result;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ReloadExamplesLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AICopywriteFragment fragment;

    /** For a caller that is already on the main thread: build it without a continuation and {@link #run()} it. */
    public ReloadExamplesLambda(AICopywriteFragment fragment) {
        this(fragment, null);
    }

    public ReloadExamplesLambda(AICopywriteFragment fragment, Continuation continuation) {
        // Arity 2 fits the (scope, continuation) pair that invoke receives.
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ReloadExamplesLambda reloadExamplesLambda = (ReloadExamplesLambda) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        reloadExamplesLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ReloadExamplesLambda(fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed result before showExamples is reached.
        ResultKt.throwOnFailure(result);
        AICopywriteFragment fragment = this.fragment;
        // fragment.examples is read when the body runs, not when the lambda was built, so any
        // change to the list before then is what gets shown.
        AICopywriteFragment.showExamples(fragment, fragment.examples);
        return Unit.INSTANCE;
    }

    /** Runs the body directly; it never suspends. */
    public final Object run() {
        return invokeSuspend(Unit.INSTANCE);
    }
}
