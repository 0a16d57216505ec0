/*
 * Runnable that reposts itself on a service handler. Mode 0 is the auto-scroll step: every 100 ms
 * it scrolls by scrollSpeed pixels until the viewport nears the end of the content, then it marks
 * playback finished and swaps the play button for replay. Mode 1 and any other value both run the
 * one-second countdown. Each tick lowers countdownSeconds, shows the remaining value and, at zero,
 * hands off to FloatingWindowService.finishCountdown.
 */
package com.zalvalix;

import android.util.Log;
import android.view.View;

public final class FloatingWindowTickRunnable implements Runnable {

    private final int mode;
    private final FloatingWindowService service;

    public FloatingWindowTickRunnable(FloatingWindowService service, int mode) {
        this.mode = mode;
        this.service = service;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                FloatingWindowService svc = service;
                // If either flag is off, the step ends without reposting, so the chain stops until
                // something posts the runnable again.
                if (svc.scrolling && svc.autoScrollEnabled) {
                    if (svc.scrollView != null && svc.contentView != null) {
                        int scrollY = svc.scrollView.getScrollY();
                        int contentHeight = svc.contentView.getHeight();
                        int scrollViewHeight = svc.scrollView.getHeight();
                        // Stops within 10 px of the end. Example: scrollY 1490, viewport 500 and
                        // content 2000 give 1990 >= 1990, so playback is finished.
                        if (scrollY + scrollViewHeight >= contentHeight - 10) {
                            svc.scrolling = false;
                            svc.playbackFinished = true;
                            if (svc.scrollRunnable != null) {
                                // Removing callbacks also drops any other queued copy of the
                                // scroll runnable, so nothing scrolls after the finish.
                                svc.scrollHandler.removeCallbacks(svc.scrollRunnable);
                            }
                            if (svc.playPauseButton != null) {
                                svc.playPauseButton.setVisibility(View.GONE);
                            }
                            if (svc.replayButton != null) {
                                svc.replayButton.setVisibility(View.VISIBLE);
                            }
                            Log.d("FloatingWindowService", "播放完毕，显示重新播放按钮");
                            return;
                        }
                    }
                    // The speed is pixels per 100 ms step. A speed of 3 moves about 30 px per
                    // second.
                    svc.scrollView.smoothScrollBy(0, svc.scrollSpeed);
                    svc.scrollHandler.postDelayed(this, 100);
                }
                return;
            }
            case 1: {
                FloatingWindowService svc = service;
                // The decrement comes before the test. Starting at 5, the ticks show 4, 3, 2, 1,
                // and the fifth tick calls finishCountdown instead of reposting.
                svc.countdownSeconds--;
                if (svc.countdownSeconds > 0) {
                    if (svc.countdownText != null) {
                        svc.countdownText.setText(String.valueOf(svc.countdownSeconds));
                    }
                    svc.countdownHandler.postDelayed(this, 1000);
                    return;
                }
                FloatingWindowService.finishCountdown(svc);
                return;
            }
            // Same countdown as mode 1.
            default: {
                FloatingWindowService svc = service;
                svc.countdownSeconds--;
                if (svc.countdownSeconds > 0) {
                    if (svc.countdownText != null) {
                        svc.countdownText.setText(String.valueOf(svc.countdownSeconds));
                    }
                    svc.countdownHandler.postDelayed(this, 1000);
                    return;
                }
                FloatingWindowService.finishCountdown(svc);
                return;
            }
        }
    }
}
