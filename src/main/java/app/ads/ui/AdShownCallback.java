package app.ads.ui;

import com.zalvalix.android.ui.main.MainActivity;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs once when the floating-window rewarded ad appears on screen: the "正在加载广告…" dialog has
 * done its job and is dismissed. Dismissing does not cancel, so the pending window data stays for
 * the result.
 */
public final class AdShownCallback implements Function0<Unit> {
    public final MainActivity activity;

    public AdShownCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        AlertDialog dialog = activity.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        activity.loadingDialog = null;
        return Unit.INSTANCE;
    }
}
