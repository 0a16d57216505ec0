package padding;

import android.view.View;
import viewinsets.ViewInsets;

/** Stand-in for library internals that an R8-merged app class references (Material's ViewUtils.OnApplyWindowInsetsListener, in app.reward.RewardCallbackHolder); the app never reaches this branch. */
public interface PaddingInsetsHandler {
    ViewInsets applyInsets(View view, ViewInsets insets, PaddingSnapshot initialPadding);
}
