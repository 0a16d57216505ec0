package app.ai.result;

public final class ReloadExamplesLambda extends z4.h implements H4.p_2 {
    public final AICopywriteFragment fragment;

    public ReloadExamplesLambda(AICopywriteFragment fragment, x4.c_2 continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Object f(Object scope, Object completion) {
        ReloadExamplesLambda reloadExamplesLambda = (ReloadExamplesLambda) g((Q4.w_2) scope, (x4.c_2) completion);
        t4.k_2 unit = t4.k_2.a;
        reloadExamplesLambda.k(unit);
        return unit;
    }

    @Override
    public final x4.c_2 g(Object value, x4.c_2 continuation) {
        return new ReloadExamplesLambda(fragment, continuation);
    }

    @Override
    public final Object k(Object result) {
        y4.a_2 suspended = y4.a_2.COROUTINE_SUSPENDED;
        h5.d_2.z(result);
        AICopywriteFragment fragment = this.fragment;
        AICopywriteFragment.showExamples(fragment, fragment.examples);
        return t4.k_2.a;
    }
}
