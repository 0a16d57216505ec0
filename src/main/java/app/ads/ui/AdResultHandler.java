/*
 * Handles the end of a rewarded-ad attempt as a two-argument callback taking a Boolean success
 * flag and an optional message. It first clears the activity's loading flag, ad reference and
 * loading dialog. It then shows the floating window only when the activity is still alive, a user
 * is logged in, and that user matches the one captured when the load began; otherwise it drops the
 * pending window data and toasts the message if possible.
 */
package app.ads.ui;

import analytics.FloatWindowSource;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.functions.Function2;
import app.session.UserManager;

import android.widget.Toast;

import com.zalvalix.android.ui.main.MainActivity;

/** Handles rewarded-ad completion and resumes the pending floating window flow. */
public final class AdResultHandler implements Function2 {
    public final MainActivity activity;
    /**
     * User captured at load start, so a user switch during loading blocks the reward.
     */
    public final Integer userId;

    public AdResultHandler(MainActivity activity, Integer userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public Object invoke(Object result, Object message) {
        return onResult(result, message);
    }

    public Object onResult(Object result, Object message) {
        // The casts require a Boolean result and a String or null message; other types throw
        // ClassCastException.
        boolean success = (Boolean) result;
        String msg = (String) message;
        activity.rewardAdLoading = false;
        activity.floatingRewardAd = null;
        AlertDialog loadingDialog = activity.loadingDialog;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        activity.loadingDialog = null;

        boolean visible = !activity.isFinishing() && !activity.isDestroyed();
        boolean sessionOk = visible
            && UserManager.sessionStore.getValue().isLoggedIn()
            && Intrinsics.areEqual(UserManager.currentUserId(), userId);

        if (sessionOk && success) {
            activity.showFloatingWindowDirectly(FloatWindowSource.AD);
        } else {
            activity.pendingFloatWindowData = null;
            if (visible && msg != null) {
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            }
        }

        return Unit.INSTANCE;
    }
}
