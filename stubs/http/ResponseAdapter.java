package http;

import java.lang.reflect.Type;

/** Stand-in for Retrofit's CallAdapter, a library internal that R8 merged into app.reward.RewardCallbackHolder; only what that merged class names, so its app part compiles. The app never calls it. */
public interface ResponseAdapter {
    Type responseType();

    Object adapt(RemoteCall call);
}
