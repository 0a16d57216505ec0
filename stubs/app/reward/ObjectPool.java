package app.reward;

/** Stand-in for Glide's Pools.Pool, a library internal that R8 merged into app.reward.RewardCallbackHolder; only what that merged class names, so its app part compiles. The app never calls it. */
public interface ObjectPool {
    Object acquire();

    boolean release(Object instance);
}
