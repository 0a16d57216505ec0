package prompter.handlers;

import android.graphics.Color;
import android.widget.Toast;

import com.zalvalix.android.ui.prompter.PrompterActivity;

/**
 * Status update Runnable for displaying speech sync status messages.
 * Consolidates: status text update and toast display.
 *
 * @param activity PrompterActivity instance
 * @param message  The message string to display
 * @param mode     Display method (0 = status text view, otherwise toast)
 */
public final class StatusUpdateRunnable implements Runnable {
    public final PrompterActivity activity;
    public final String message;
    public final int mode;

    public StatusUpdateRunnable(PrompterActivity activity, String message, int mode) {
        this.activity = activity;
        this.message = message;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Both branches touch the UI, so this must run on the main thread, as
        // SpeechSyncEventListener does through runOnUiThread.
        switch (mode) {
            case 0: // status text view update
                activity.binding.syncStatus.setText(message);
                // The colour is chosen by substrings of the message, checked in this order, and
                // the first match wins. A message matching none is gray. The keywords must stay in
                // step with the texts SyncStatusCollector shows, for example the syncing text with
                // its percentage.
                int color;
                if (message.contains("同步中")) {
                    color = Color.parseColor("#4CAF50"); // green
                } else if (message.contains("准备")) {
                    color = Color.parseColor("#2196F3"); // blue
                } else if (message.contains("初始化")) {
                    color = Color.parseColor("#FF9800"); // orange
                } else if (message.contains("错误")) {
                    color = Color.parseColor("#F44336"); // red
                } else {
                    color = Color.parseColor("#999999"); // gray
                }
                activity.binding.syncStatus.setTextColor(color);
                break;
            default: // toast display
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
