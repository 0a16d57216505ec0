package layout;

import android.view.View;

/** Stand-in for the layout-manager side of RecyclerView's ViewBoundsCheck.Callback, a library internal that R8 merged into app.reward.RewardCallbackHolder; only what that merged class names, so its app part compiles. The app never calls it. */
public interface ChildLayout {
    View childAt(int index);
}
