/*
 * Each instance serves one control and reads and writes the FloatingWindowService it was given.
 * Mode 0 toggles a settings overlay that is built on first use. Mode 1 closes the window. Mode 2
 * either replays finished text or resumes after a five-second countdown. Mode 3 replays, mode 4
 * toggles scrolling on a double tap, and any other value hides the settings panel.
 */
package com.zalvalix;

import android.util.Log;

import com.zalvalix.android.R;

/**
 * Click handler for the floating zalvalix window. The mode selects which control it serves.
 */
public final class FloatingWindowClickHandler implements android.view.View.OnClickListener {

    private final int mode;
    private final FloatingWindowService service;

    public FloatingWindowClickHandler(FloatingWindowService service, int mode) {
        this.mode = mode;
        this.service = service;
    }

    @Override
    public final void onClick(android.view.View view) {
        FloatingWindowService svc = service;
        switch (mode) {
            case 0: {
                // When the panel is hidden but settingsPanel still refers to a view, neither
                // branch runs and the tap does nothing. A panel is built only when none exists.
                if (svc.settingsPanelShown) {
                    svc.hideSettingsPanel();
                } else if (!svc.settingsPanelShown && svc.settingsPanel == null) {
                    try {
                        android.view.LayoutInflater inflater = android.view.LayoutInflater.from(svc);
                        // settings panel layout
                        svc.settingsPanel = inflater.inflate(R.layout.settings_panel, null);
                        // The overlay window type depends on the API level:
                        // TYPE_APPLICATION_OVERLAY from Android O, and TYPE_PHONE before that.
                        // FLAG_NOT_FOCUSABLE keeps the panel from taking key focus away from other
                        // apps.
                        android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams(
                                android.view.WindowManager.LayoutParams.MATCH_PARENT,
                                android.view.WindowManager.LayoutParams.WRAP_CONTENT,
                                (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
                                        ? android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                                        : android.view.WindowManager.LayoutParams.TYPE_PHONE,
                                android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                        | android.view.WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                                android.graphics.PixelFormat.TRANSLUCENT);
                        svc.settingsPanelParams = params;
                        // With BOTTOM gravity, y is measured up from the bottom edge, so the panel
                        // sits 100 px above the bottom and is centred horizontally.
                        params.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL;
                        params.y = 100;
                        // settingsPanelShown is set only after addView succeeds. If adding the
                        // view throws, the panel stays marked hidden and is built again next tap.
                        svc.bindSettingsPanel();
                        svc.windowManager.addView(svc.settingsPanel, svc.settingsPanelParams);
                        svc.settingsPanelShown = true;
                    } catch (Exception e) {
                        Log.e("FloatingWindowService", "Failed to show settings panel", e);
                        // Dropping the half-built view lets the next tap pass the settingsPanel ==
                        // null check and try again.
                        svc.settingsPanel = null;
                    }
                }
                return;
            }
            case 1: {
                svc.closeWindow();
                return;
            }
            case 2: {
                if (svc.playbackFinished) {
                    svc.replay();
                } else {
                    // This guard keeps repeated taps during a running countdown from posting a
                    // second tick chain. Without it, the seconds would drop twice as fast.
                    if (!svc.countdownStarted) {
                        svc.countdownStarted = true;
                        svc.countdownSeconds = 5;
                        if (svc.playPauseButton != null) svc.playPauseButton.setVisibility(android.view.View.GONE);
                        if (svc.replayButton != null) svc.replayButton.setVisibility(android.view.View.GONE);
                        if (svc.countdownView != null) svc.countdownView.setVisibility(android.view.View.VISIBLE);
                        if (svc.countdownText != null) svc.countdownText.setText(String.valueOf(svc.countdownSeconds));
                        svc.pauseScrolling();
                        // The mode 1 tick lowers countdownSeconds once per second. Starting from
                        // 5, the text shows 4, 3, 2, 1, and the fifth tick, about 5 s after the
                        // tap, calls finishCountdown.
                        FloatingWindowTickRunnable countdown = new FloatingWindowTickRunnable(svc, 1);
                        svc.countdownRunnable = countdown;
                        svc.countdownHandler.postDelayed(countdown, 1000);
                    }
                    Log.d("FloatingWindowService", "继续播放（带倒计时）");
                }
                return;
            }
            case 3: {
                svc.replay();
                return;
            }
            case 4: {
                // A tap toggles scrolling only if it comes less than 300 ms after the previous
                // tap. lastTapTime is updated on every tap, so taps at 0, 200 and 400 ms toggle
                // twice and end in the original state.
                long now = System.currentTimeMillis();
                if (now - svc.lastTapTime < 300) {
                    if (svc.scrolling) {
                        svc.pauseScrolling();
                    } else {
                        svc.startScrolling();
                    }
                }
                svc.lastTapTime = now;
                return;
            }
            default: {
                svc.hideSettingsPanel();
                return;
            }
        }
    }
}
