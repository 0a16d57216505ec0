package digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Stand-in for Glide's digest-container factory, a library internal that app.reward.RewardCallbackHolder names; only what that class names, so it compiles. The app never calls it. */
public class DigestFactory {
    public final int kind;

    public DigestFactory(int kind) {
        this.kind = kind;
    }

    public DigestContainer create() {
        try {
            return new DigestContainer(MessageDigest.getInstance("SHA-256"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
