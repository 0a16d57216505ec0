package digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Stand-in for Glide's digest-container factory, a library internal that R8 merged into app.reward.RewardCallbackHolder; only what that merged class names, so its app part compiles. The app never calls it. */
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
