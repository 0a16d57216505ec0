package padding;

/** Stand-in for library internals that an R8-merged app class references (Material's ViewUtils.RelativePadding, in app.reward.RewardCallbackHolder); the app never reaches this branch. */
public class PaddingSnapshot {
    public int start;
    public int top;
    public int end;
    public int bottom;
}
