package app.ai.result;

import com.zalvalix.android.network.ExamplesResponse;

import java.util.List;

public final class LoadExamplesLambda extends z4.h implements H4.p_2 {
    public final u5.Q_2 resource;
    public final AICopywriteFragment fragment;

    public LoadExamplesLambda(u5.Q_2 response, AICopywriteFragment fragment, x4.c_2 continuation) {
        super(2, continuation);
        this.resource = response;
        this.fragment = fragment;
    }

    @Override
    public final Object f(Object scope, Object completion) {
        LoadExamplesLambda loadExamplesLambda = (LoadExamplesLambda) g((Q4.w_2) scope, (x4.c_2) completion);
        t4.k_2 unit = t4.k_2.a;
        loadExamplesLambda.k(unit);
        return unit;
    }

    @Override
    public final x4.c_2 g(Object value, x4.c_2 continuation) {
        return new LoadExamplesLambda(resource, fragment, continuation);
    }

    @Override
    public final Object k(Object result) {
        y4.a_2 suspended = y4.a_2.COROUTINE_SUSPENDED;
        h5.d_2.z(result);
        u5.Q_2 response = resource;
        boolean isSuccessful = response.a.e();
        AICopywriteFragment fragment = this.fragment;
        if (isSuccessful) {
            ExamplesResponse examplesResponse = (ExamplesResponse) response.b;
            if (examplesResponse != null && examplesResponse.getSuccess()) {
                ExamplesResponse examplesResponse1 = (ExamplesResponse) response.b;
                List list = examplesResponse1 != null ? examplesResponse1.getData() : null;
                if (list == null) {
                    list = fragment.examples;
                }
                AICopywriteFragment.showExamples(fragment, list);
                return t4.k_2.a;
            }
        }
        AICopywriteFragment.showExamples(fragment, fragment.examples);
        return t4.k_2.a;
    }
}
