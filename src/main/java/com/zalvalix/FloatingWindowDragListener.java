/*
 * Moves the floating window by following the finger. On down it records the window position and
 * raw touch point in fields on the service, which the other touch listeners also write. Movement
 * starts only after the finger passes 10 px on either axis. Down is always consumed. Move and up
 * are consumed only when a drag is in progress.
 */
package com.zalvalix;

import android.util.Log;
import android.view.MotionEvent;

/**
 * Drag handler for the floating window. getAction is compared unmasked, so pointer actions from a
 * second finger go unhandled.
 */
public final class FloatingWindowDragListener implements android.view.View.OnTouchListener {

    private final FloatingWindowService service;
    /**
     * Per-listener flag, reset on every down. Once set, it stays set until up, even if the finger
     * returns inside the threshold.
     */
    private boolean dragging;

    public FloatingWindowDragListener(FloatingWindowService service) {
        this.service = service;
        this.dragging = false;
    }

    @Override
    public final boolean onTouch(android.view.View view, android.view.MotionEvent ev) {
        int action = ev.getAction();
        FloatingWindowService svc = service;
        if (action == MotionEvent.ACTION_DOWN) {
            svc.initialX = svc.layoutParams.x;
            svc.initialY = svc.layoutParams.y;
            // Raw screen coordinates are used because the view moves with the finger, so
            // view-local coordinates would change as the window moves.
            svc.initialTouchX = ev.getRawX();
            svc.initialTouchY = ev.getRawY();
            dragging = false;
            Log.d("FloatingWindowService", "Touch start: x=" + svc.initialX + ", y=" + svc.initialY);
            return true;
        }
        if (action != MotionEvent.ACTION_UP) {
            if (action != MotionEvent.ACTION_MOVE) return false;
            float dx = ev.getRawX() - svc.initialTouchX;
            float dy = ev.getRawY() - svc.initialTouchY;
            // Example: dx = 8 and dy = -12 starts the drag, because |dy| > 10. Below the threshold
            // the window does not move.
            if (!dragging && (Math.abs(dx) > 10.0f || Math.abs(dy) > 10.0f)) {
                dragging = true;
            }
            if (dragging) {
                // The position is the start plus the total offset, not a step-by-step sum, so
                // truncation does not add up. For example, initialX 50 and dx 30.7 give x = 80.
                svc.layoutParams.x = svc.initialX + (int) dx;
                svc.layoutParams.y = svc.initialY + (int) dy;
                Log.d("FloatingWindowService", "Dragging to: x=" + svc.layoutParams.x + ", y=" + svc.layoutParams.y);
                try {
                    svc.windowManager.updateViewLayout(svc.floatingView, svc.layoutParams);
                } catch (Exception e) {
                    Log.e("FloatingWindowService", "Error updating view layout", e);
                }
                return true;
            }
            return false;
        }
        Log.d("FloatingWindowService", "Touch end, isDragging=" + dragging);
        // Only a gesture that actually dragged is reported as consumed on release.
        if (dragging) {
            dragging = false;
            return true;
        }
        return false;
    }
}
