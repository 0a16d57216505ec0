/*
 * One touch listener class for two unrelated targets, chosen by mode. Mode 0 drives a move button:
 * it writes the same shared start fields on the service as the drag listener and moves the window
 * on every move event, with no threshold. Any other mode watches a ListPopup for a long press. A
 * press inside its showing popup arms its delayedRunnable, and a release or cancel disarms it;
 * these events are never consumed.
 */
package com.zalvalix;

import android.util.Log;
import android.view.MotionEvent;
import android.widget.PopupWindow;

import widget.ListPopup;

public final class FloatingWindowTouchListener implements android.view.View.OnTouchListener {

    private final int mode;
    /**
     * Typed as Object and cast on each touch: a FloatingWindowService for mode 0 and a ListPopup
     * otherwise. A target of the wrong type fails with ClassCastException on the first touch.
     */
    private final Object target;

    public FloatingWindowTouchListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(android.view.View view, android.view.MotionEvent ev) {
        switch (mode) {
            case 0: {
                Log.d("FloatingWindowService", "btnMove onTouch: action=" + ev.getAction());
                int action = ev.getAction();
                FloatingWindowService svc = (FloatingWindowService) target;
                if (action == MotionEvent.ACTION_DOWN) {
                    svc.initialX = svc.layoutParams.x;
                    svc.initialY = svc.layoutParams.y;
                    svc.initialTouchX = ev.getRawX();
                    svc.initialTouchY = ev.getRawY();
                    Log.d("FloatingWindowService", "Move start: x=" + svc.initialX + ", y=" + svc.initialY);
                    return true;
                }
                // Release is consumed with no extra step, because the window was already placed by
                // the last move.
                if (action == MotionEvent.ACTION_UP) {
                    Log.d("FloatingWindowService", "Move end");
                    return true;
                }
                if (action != MotionEvent.ACTION_MOVE) return false;
                // Start position plus total raw offset. The position is recomputed from the down
                // point each time, so truncation does not add up.
                svc.layoutParams.x = svc.initialX + (int) (ev.getRawX() - svc.initialTouchX);
                svc.layoutParams.y = svc.initialY + (int) (ev.getRawY() - svc.initialTouchY);
                Log.d("FloatingWindowService", "Moving to: x=" + svc.layoutParams.x + ", y=" + svc.layoutParams.y);
                try {
                    svc.windowManager.updateViewLayout(svc.floatingView, svc.layoutParams);
                } catch (Exception e) {
                    Log.e("FloatingWindowService", "Error updating view layout", e);
                }
                return true;
            }
            default: {
                int action = ev.getAction();
                // View-local coordinates, compared with the popup's size in the hit test below.
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                ListPopup controller = (ListPopup) target;
                if (action == MotionEvent.ACTION_DOWN) {
                    PopupWindow popup = controller.popup;
                    // A press inside the showing popup, in view-local coordinates, schedules
                    // delayedRunnable after 250 ms. Releasing or a cancel earlier removes it, so it
                    // runs only on a long press. Returning false lets the view handle the touch as well.
                    if (popup != null && popup.isShowing() && x >= 0 && x < controller.popup.getWidth() && y >= 0 && y < controller.popup.getHeight()) {
                        controller.handler.postDelayed(controller.delayedRunnable, 250);
                        return false;
                    }
                }
                // Runs for any press, inside or outside the popup, so an armed long press is
                // cancelled before the 250 ms delay ends.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    controller.handler.removeCallbacks(controller.delayedRunnable);
                }
                return false;
            }
        }
    }
}
