package cache;

import java.security.MessageDigest;

/** Stand-in for Glide's Key, a library internal that R8 merged into app.reward.RewardCallbackHolder; only what that merged class names, so its app part compiles. The app never calls it. */
public interface CacheKey {
    void writeTo(MessageDigest digest);
}
