package viewinsets;

/** Stand-in for library internals that an R8-merged app class references (Material's use of WindowInsetsCompat in ViewUtils, in app.reward.RewardCallbackHolder); the app never reaches this branch. */
public class ViewInsets {
}
