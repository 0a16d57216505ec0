package app.ai.result;

import com.zalvalix.android.ui.ai.AIResultActivity;
import session.MessageHelper;

public final class AiResultErrorLambda extends z4.h implements H4.p_2 {
    public final AIResultActivity activity;
    public final Exception error;

    public AiResultErrorLambda(AIResultActivity activity, Exception error, x4.c_2 continuation) {
        super(2, continuation);
        this.activity = activity;
        this.error = error;
    }

    @Override
    public final Object f(Object scope, Object completion) {
        AiResultErrorLambda aiResultErrorLambdaCreate = (AiResultErrorLambda) g((Q4.w_2) scope, (x4.c_2) completion);
        t4.k_2 unit = t4.k_2.a;
        aiResultErrorLambdaCreate.k(unit);
        return unit;
    }

    @Override
    public final x4.c_2 g(Object value, x4.c_2 continuation) {
        return new AiResultErrorLambda(this.activity, this.error, continuation);
    }

    @Override
    public final Object k(Object result) {
        y4.a_2 suspended = y4.a_2.COROUTINE_SUSPENDED;
        h5.d_2.z(result);
        AIResultActivity aIResultActivity = this.activity;
        aIResultActivity.setLoading(false);
        MessageHelper.show(aIResultActivity, "" + this.error.getMessage());
        aIResultActivity.finish();
        return t4.k_2.a;
    }
}
