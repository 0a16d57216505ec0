package prompter.handlers;

import android.view.View;

import com.zalvalix.android.ui.prompter.PrompterActivity;

import com.zalvalix.android.databinding.ActivityPrompterBinding;

import java.util.Map;

/**
 * Color picker click listener for text color and background color settings.
 * Consolidates: text color picker and background color picker.
 *
 * @param binding       Data binding for UI updates
 * @param colorValue    The color value to apply
 * @param activity      PrompterActivity instance
 * @param colorsMap     Map whose keys are the color option views
 * @param selectedView  The clicked color view
 * @param mode          Color picker mode (0 = text color, otherwise background color)
 */
public final class ColorPickClickListener implements View.OnClickListener {
    public final ActivityPrompterBinding binding;
    public final PrompterActivity activity;
    public final int mode;
    public final int colorValue;
    /**
     * Only the key set, the colour option views, is read.
     */
    public final Map colorsMap;
    public final View selectedView;

    public ColorPickClickListener(
            ActivityPrompterBinding binding,
            int colorValue,
            PrompterActivity activity,
            Map colorsMap,
            View selectedView,
            int mode) {
        this.binding = binding;
        this.activity = activity;
        this.mode = mode;
        this.colorValue = colorValue;
        this.colorsMap = colorsMap;
        this.selectedView = selectedView;
    }

    @Override
    public void onClick(View v) {
        // Mode 0 stores under text_color; any other mode stores under background_color. Both
        // branches then mark selectedView among the option views.
        switch (mode) {
            case 0: // text color
                binding.scriptText.setTextColor(colorValue);
                activity.preferenceManager.prefs.edit().putInt("text_color", colorValue).apply();
                PrompterActivity.highlightFocusedView(
                        colorsMap.keySet(),
                        selectedView);
                break;
            default: // background color
                // The view is updated before the value is stored, so the change shows at once.
                binding.root.setBackgroundColor(colorValue);
                activity.preferenceManager.prefs.edit().putInt("background_color", colorValue).apply();
                PrompterActivity.highlightFocusedView(
                        colorsMap.keySet(),
                        selectedView);
                break;
        }
    }
}
