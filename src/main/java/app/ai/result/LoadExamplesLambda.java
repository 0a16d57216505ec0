/*
 * Coroutine body that shows examples on the AI copywriting fragment from an already completed
 * network response. A response counts only when the HTTP call succeeded and its body reports
 * success; then its data list is shown, or the fragment's own examples if data is null. Every
 * other response falls back to fragment.examples. invoke runs create and invokeSuspend in one
 * pass, and run() calls the body directly.
 */
package app.ai.result;

import com.zalvalix.android.network.ExamplesResponse;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import retrofit2.Response;

public final class LoadExamplesLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Response resource;
    public final AICopywriteFragment fragment;

    /** For a caller that is already on the main thread: build it without a continuation and {@link #run()} it. */
    public LoadExamplesLambda(Response response, AICopywriteFragment fragment) {
        this(response, fragment, null);
    }

    public LoadExamplesLambda(Response response, AICopywriteFragment fragment, Continuation continuation) {
        // Arity 2 matches the (scope, continuation) pair that invoke takes.
        super(2, continuation);
        this.resource = response;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        LoadExamplesLambda loadExamplesLambda = (LoadExamplesLambda) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        loadExamplesLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LoadExamplesLambda(resource, fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed result before the response is examined.
        ResultKt.throwOnFailure(result);
        Response response = resource;
        // Retrofit's isSuccessful is true only for HTTP codes 200 to 299, so a 404 or a 500 goes
        // straight to the fallback at the end.
        boolean isSuccessful = response.isSuccessful();
        AICopywriteFragment fragment = this.fragment;
        if (isSuccessful) {
            ExamplesResponse examplesResponse = (ExamplesResponse) response.body();
            // A null body or a false success flag also ends at the fallback below.
            if (examplesResponse != null && examplesResponse.getSuccess()) {
                ExamplesResponse examplesResponse1 = (ExamplesResponse) response.body();
                // body() is read a second time, and its null check repeats the one above.
                List list = examplesResponse1 != null ? examplesResponse1.getData() : null;
                if (list == null) {
                    list = fragment.examples;
                }
                // Returns here so the fallback below does not replace the list just shown.
                AICopywriteFragment.showExamples(fragment, list);
                return Unit.INSTANCE;
            }
        }
        AICopywriteFragment.showExamples(fragment, fragment.examples);
        return Unit.INSTANCE;
    }

    /** Runs the body directly; it never suspends. */
    public final Object run() {
        return invokeSuspend(Unit.INSTANCE);
    }
}
