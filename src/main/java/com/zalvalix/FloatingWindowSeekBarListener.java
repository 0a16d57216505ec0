/*
 * Reacts to slider changes on the settings panel and pushes the new value into applySettings,
 * keeping the other three settings as they are. Mode 0 sets the scroll speed, with a minimum of 1.
 * Any other mode sets the text size, with a minimum of 8 px. Changes made from code, not by the
 * user, are ignored, so setting a slider's starting position does not apply settings again.
 */
package com.zalvalix;

public final class FloatingWindowSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {

    private final int mode;
    private final FloatingWindowService service;
    private final android.widget.TextView valueView;

    public FloatingWindowSeekBarListener(FloatingWindowService service, android.widget.TextView valueView, int mode) {
        this.mode = mode;
        this.service = service;
        this.valueView = valueView;
    }

    @Override
    public final void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
        switch (mode) {
            case 0: {
                if (fromUser) {
                    // A progress of 0 becomes speed 1, so auto-scroll can never stall at zero
                    // pixels per step.
                    int clamped = Math.max(1, progress);
                    valueView.setText(String.valueOf(clamped));
                    FloatingWindowService svc = service;
                    svc.applySettings(svc.textSize, svc.textColor, svc.backgroundColor, clamped);
                }
                return;
            }
            default: {
                if (fromUser) {
                    // The lowest text size is 8. For example, progress 5 shows "8px" and applies
                    // 8.
                    int clamped = Math.max(8, progress);
                    valueView.setText(clamped + "px");
                    service.applySettings(clamped, service.textColor, service.backgroundColor, service.scrollSpeed);
                }
                return;
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(android.widget.SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(android.widget.SeekBar seekBar) {
    }
}
