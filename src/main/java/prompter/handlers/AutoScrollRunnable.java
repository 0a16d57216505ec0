package prompter.handlers;

import android.widget.ScrollView;

import com.zalvalix.android.ui.prompter.PrompterActivity;

/**
 * Handler for text auto-scroll animation.
 * Reposts itself every 16 ms while scrolling is running.
 *
 * @param activity    PrompterActivity instance
 * @param scrollView  ScrollView to control scrolling
 * @param speed       Scroll speed in pixels per frame
 */
public final class AutoScrollRunnable implements Runnable {
    public final PrompterActivity activity;
    public final ScrollView scrollView;
    public final double speed;

    public AutoScrollRunnable(PrompterActivity activity, ScrollView scrollView, double speed) {
        this.activity = activity;
        this.scrollView = scrollView;
        this.speed = speed;
    }

    @Override
    public void run() {
        // Checking running first lets a pause stop the loop even when a frame is already queued.
        if (!activity.running) return;
        // Speed is truncated to whole pixels with a floor of 1, so 0.4 scrolls 1 and 2.9 scrolls
        // 2. Fractions are never carried over.
        int px = (int) speed;
        if (px < 1) px = 1;
        scrollView.scrollBy(0, px);
        // A 16 ms delay gives roughly 60 steps per second.
        activity.handler.postDelayed(this, 16);
    }
}
