package layout;

import android.view.View;

/** Stand-in for RecyclerView's ViewBoundsCheck.Callback, a library internal that app.reward.RewardCallbackHolder names; only what that class names, so it compiles. The app never calls it. */
public class ChildBoundsHelper {
    public ChildLayout layoutManager;

    public int parentStart() {
        return 0;
    }

    public int parentEnd() {
        return 0;
    }

    public int childStart(View view) {
        return view.getLeft();
    }

    public int childEnd(View view) {
        return view.getRight();
    }
}
