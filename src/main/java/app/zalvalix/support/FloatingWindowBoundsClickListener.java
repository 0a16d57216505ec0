package app.zalvalix.support;

import com.zalvalix.FloatingWindowService;

/**
 * Colour swatch click. Mode 0 applies fixedValue as the background colour; any other mode applies
 * it as the text colour. The other settings pass through unchanged.
 */
public final class FloatingWindowBoundsClickListener implements android.view.View.OnClickListener {

    private final int mode;
    private final FloatingWindowService service;
    private final int fixedValue;

    public FloatingWindowBoundsClickListener(FloatingWindowService service, int fixedValue, int mode) {
        this.mode = mode;
        this.service = service;
        this.fixedValue = fixedValue;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (mode) {
            case 0: {
                FloatingWindowService svc = service;
                svc.applySettings(svc.textSize, svc.textColor, fixedValue, svc.scrollSpeed);
                return;
            }
            default: {
                FloatingWindowService svc = service;
                svc.applySettings(svc.textSize, fixedValue, svc.backgroundColor, svc.scrollSpeed);
                return;
            }
        }
    }
}
