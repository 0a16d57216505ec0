package solver;

/** Stand-in for the StringBuilder helpers R8 merged into ConstraintLayout's solver, a library internal that R8 merged into app.reward.RewardCallbackHolder; only what that merged class names, so its app part compiles. The app never calls it. */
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
