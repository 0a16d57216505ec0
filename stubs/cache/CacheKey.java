package cache;

import java.security.MessageDigest;

/** Stand-in for Glide's Key, a library internal that app.reward.RewardCallbackHolder names; only what that class names, so it compiles. The app never calls it. */
public interface CacheKey {
    void writeTo(MessageDigest digest);
}
