package http;

import java.util.concurrent.Executor;

/** Stand-in for Retrofit's DefaultCallAdapterFactory.ExecutorCallbackCall, a library internal that R8 merged into app.reward.RewardCallbackHolder; only what that merged class names, so its app part compiles. The app never calls it. */
public class ExecutorRemoteCall implements RemoteCall {
    public final Executor callbackExecutor;
    public final RemoteCall delegate;

    public ExecutorRemoteCall(Executor callbackExecutor, RemoteCall delegate) {
        this.callbackExecutor = callbackExecutor;
        this.delegate = delegate;
    }
}
