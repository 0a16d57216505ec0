package http;

/** Stand-in for Retrofit's Call, a library internal that R8 merged into app.reward.RewardCallbackHolder; only what that merged class names, so its app part compiles. The app never calls it. */
public interface RemoteCall {
}
