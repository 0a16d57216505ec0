package solver;

/** Stand-in for ConstraintLayout's SolverVariable, a library internal that R8 merged into app.reward.RewardCallbackHolder; only what that merged class names, so its app part compiles. The app never calls it. */
public class SolverEntry {
    public final float[] strengths = new float[9];
}
