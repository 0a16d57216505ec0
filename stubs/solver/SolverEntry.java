package solver;

/** Stand-in for ConstraintLayout's SolverVariable, a library internal that app.reward.RewardCallbackHolder names; only what that class names, so it compiles. The app never calls it. */
public class SolverEntry {
    public final float[] strengths = new float[9];
}
