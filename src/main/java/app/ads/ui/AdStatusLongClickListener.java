/*
 * On long press, builds a multi-line status text saying whether the ad SDK is initialized and
 * which ad IDs are configured, then shows it as a long toast.
 */
package app.ads.ui;

import android.view.View;
import android.widget.Toast;

import app.ads.PangleAdManager;
import kotlin.text.StringsKt;

import com.zalvalix.android.ui.main.MainActivity;

/** Shows the ad SDK status on long press. */
public final class AdStatusLongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;

    public AdStatusLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        // trimIndent removes the leading newline and the shared indentation of the literal.
        String info = StringsKt.trimIndent(
            "\n                广告SDK状态: " + (PangleAdManager.sdkInitialized ? "已初始化" : "未初始化") + "\n" +
            "                广告ID: 激励视频 YOUR_REWARDED_AD_ID, 开屏 YOUR_SPLASH_AD_ID\n" +
            "                测试工具已集成\n            ");
        Toast.makeText(activity, info, Toast.LENGTH_LONG).show();
        // Returning true consumes the long press.
        return true;
    }
}
