package prompter.handlers;

import android.view.View;

/**
 * Click listener that consumes clicks without performing any action.
 *
 * @param mode Listener variant; every variant does nothing
 */
public final class PlaceholderClickListener implements View.OnClickListener {
    public final int mode;

    public PlaceholderClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // Both branches are empty, so the click is consumed with no effect whatever the mode.
        switch (mode) {
            case 0:
                break;
            default:
                break;
        }
    }
}
