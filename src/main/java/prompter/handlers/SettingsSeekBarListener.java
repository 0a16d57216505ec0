package prompter.handlers;

import android.widget.SeekBar;

import com.zalvalix.android.ui.prompter.PrompterActivity;

import com.zalvalix.android.databinding.ActivityPrompterBinding;

/**
 * SeekBar listener for font size and scroll speed settings.
 * Consolidates: font size seek bar and scroll speed seek bar.
 *
 * @param binding       Data binding for UI updates
 * @param activity      PrompterActivity instance
 * @param mode          Setting type (0 = font size, otherwise scroll speed)
 */
public final class SettingsSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final ActivityPrompterBinding binding;
    public final PrompterActivity activity;
    public final int mode;

    public SettingsSeekBarListener(ActivityPrompterBinding binding, PrompterActivity activity, int mode) {
        this.binding = binding;
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code is ignored, so it neither writes preferences nor restarts
        // scrolling.
        if (!fromUser) return;

        switch (mode) {
            case 0: // font size
                // Font size is progress plus 16, so progress 0 gives 16 and progress 20 gives 36.
                // The size is stored, not the progress.
                int fontSize = progress + 16;
                binding.scriptText.setTextSize(fontSize);
                binding.fontSizeText.setText(String.valueOf(fontSize));
                activity.preferenceManager.prefs.edit().putInt("font_size", fontSize).apply();
                break;
            default: // scroll speed
                binding.speedText.setText(String.valueOf(progress));
                activity.preferenceManager.prefs.edit().putInt("scroll_speed", progress).apply();
                // Scrolling is restarted only while running, so the new speed applies at once
                // without starting a paused prompter.
                if (activity.running) {
                    activity.startScrolling();
                }
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
