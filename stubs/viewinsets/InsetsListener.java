package viewinsets;

import android.view.View;

/** Stand-in for library internals that an R8-merged app class references (Material's ViewUtils.OnApplyWindowInsetsListener, in app.reward.RewardCallbackHolder); the app never reaches this branch. */
public interface InsetsListener {
    ViewInsets onApplyInsets(View view, ViewInsets insets);
}
