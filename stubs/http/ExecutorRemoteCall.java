package http;

import java.util.concurrent.Executor;
import retrofit2.Call;

/** Stand-in for Retrofit's DefaultCallAdapterFactory.ExecutorCallbackCall (package-private in Retrofit), a library internal that app.reward.RewardCallbackHolder names; only what that class names, so it compiles. The app never calls it. */
public class ExecutorRemoteCall {
    public final Executor callbackExecutor;
    public final Call delegate;

    public ExecutorRemoteCall(Executor callbackExecutor, Call delegate) {
        this.callbackExecutor = callbackExecutor;
        this.delegate = delegate;
    }
}
