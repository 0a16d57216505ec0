package layout;

import android.view.View;

/** Stand-in for RecyclerView's ViewBoundsCheck.Callback, a library internal that R8 merged into app.reward.RewardCallbackHolder; only what that merged class names, so its app part compiles. The app never calls it. */
public class ChildBoundsHelper {
    public int kind;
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
