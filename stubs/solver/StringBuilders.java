package solver;

/** Stand-in for the StringBuilder helpers of ConstraintLayout's solver, a library internal that app.reward.RewardCallbackHolder names; only what that class names, so it compiles. The app never calls it. */
public final class StringBuilders {

    private StringBuilders() {
    }

    public static StringBuilder of(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder withSuffix(String text, String suffix) {
        return new StringBuilder(text).append(suffix);
    }
}
