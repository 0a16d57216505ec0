package com.zalvalix;

/**
 * Colour swatch click. Mode 0 applies color as the background colour; any other mode applies it
 * as the text colour. The other settings pass through unchanged.
 */
public final class ColorSwatchClickListener implements android.view.View.OnClickListener {

    private final int mode;
    private final FloatingWindowService service;
    private final int color;

    public ColorSwatchClickListener(FloatingWindowService service, int color, int mode) {
        this.mode = mode;
        this.service = service;
        this.color = color;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (mode) {
            case 0: {
                FloatingWindowService svc = service;
                svc.applySettings(svc.textSize, svc.textColor, color, svc.scrollSpeed);
                return;
            }
            default: {
                FloatingWindowService svc = service;
                svc.applySettings(svc.textSize, color, svc.backgroundColor, svc.scrollSpeed);
                return;
            }
        }
    }
}
