package layout;

import android.view.View;

/** Stand-in for the layout-manager side of RecyclerView's ViewBoundsCheck.Callback, a library internal that app.reward.RewardCallbackHolder names; only what that class names, so it compiles. The app never calls it. */
public interface ChildLayout {
    View childAt(int index);
}
