package prompter.handlers;

import android.view.View;

import com.zalvalix.android.ui.prompter.PrompterActivity;

/**
 * Click listener for the prompter's control buttons.
 * Consolidates: overlay dismissal, play/pause, restart, controls toggle, back button,
 * portrait mode, and landscape mode.
 *
 * @param mode 0 = hide overlay, 1 = play/pause toggle, 2 = restart, 3 = toggle controls,
 *             4 = back, 5 = portrait, 6 = landscape, otherwise toggle controls
 */
public final class PrompterControlClickListener implements View.OnClickListener {
    public final PrompterActivity activity;
    public final int mode;

    public PrompterControlClickListener(PrompterActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // mode is fixed per instance, so each button gets its own listener; any value outside 0 to
        // 6 falls through to the controls toggle.
        switch (mode) {
            case 0: // hide overlay
                activity.binding.settingsPanel.setVisibility(View.GONE);
                break;
            case 1: // play/pause toggle
                // Pausing cancels the queued scroll frame and clears running but leaves the scroll
                // position unchanged.
                if (activity.running) {
                    // The null check lets pause or restart run before any scroll task exists.
                    if (activity.scrollTask != null) {
                        activity.handler.removeCallbacks(activity.scrollTask);
                    }
                    activity.running = false;
                    activity.binding.startButton.setText("播放");
                } else {
                    activity.startScrolling();
                }
                break;
            case 2: // restart
                // The pending frame is cancelled and running cleared, so a queued scroll step
                // cannot move the view after the jump to the top.
                if (activity.scrollTask != null) {
                    activity.handler.removeCallbacks(activity.scrollTask);
                }
                activity.binding.scrollView.setScrollY(0);
                activity.running = false;
                activity.binding.startButton.setText("播放");
                break;
            case 3: // toggle controls
                activity.toggleControls();
                break;
            case 4: // back button
                activity.finish();
                break;
            case 5: // portrait mode
                activity.setRequestedOrientation(
                        android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // updateModeButtons takes true for portrait and false for landscape.
                activity.updateModeButtons(true);
                break;
            case 6: // landscape mode
                activity.setRequestedOrientation(
                        android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                activity.updateModeButtons(false);
                break;
            default: // toggle controls
                activity.toggleControls();
                break;
        }
    }
}
