/*
 * Handle that resizes the window by dragging and toggles a maximized size on a plain tap. Down
 * records the starting size and the raw touch point; the touch point goes into the service fields
 * it shares with the drag listeners. A move beyond 10 px switches into resizing, clears the
 * maximized flag and sets the size to start plus offset, clamped to the screen. A release with no
 * resize swaps between maximized and saved geometry. Every event except a non-down, non-move,
 * non-up action is consumed.
 */
package com.zalvalix;

import android.util.Log;
import android.view.MotionEvent;

public final class FloatingWindowResizeListener implements android.view.View.OnTouchListener {

    /**
     * Window size captured on down. Every move is measured from these, not from the previous move.
     */
    private int startHeight;
    private int startWidth;
    private final FloatingWindowService service;
    private boolean resizing;

    public FloatingWindowResizeListener(FloatingWindowService service) {
        this.service = service;
        this.resizing = false;
    }

    @Override
    public final boolean onTouch(android.view.View view, android.view.MotionEvent ev) {
        int action = ev.getAction();
        FloatingWindowService svc = service;
        if (action == MotionEvent.ACTION_DOWN) {
            this.startWidth = svc.layoutParams.width;
            this.startHeight = svc.layoutParams.height;
            svc.initialTouchX = ev.getRawX();
            svc.initialTouchY = ev.getRawY();
            this.resizing = false;
            return true;
        }
        if (action != MotionEvent.ACTION_UP) {
            if (action != MotionEvent.ACTION_MOVE) return false;
            int dx = (int) (ev.getRawX() - svc.initialTouchX);
            int dy = (int) (ev.getRawY() - svc.initialTouchY);
            if (!this.resizing && (Math.abs(dx) > 10 || Math.abs(dy) > 10)) {
                this.resizing = true;
                // Clearing maximized means a later tap maximizes again instead of restoring older
                // saved geometry.
                svc.maximized = false;
            }
            if (this.resizing) {
                android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
                svc.windowManager.getDefaultDisplay().getMetrics(metrics);
                int screenWidth = metrics.widthPixels;
                double screenHeight = metrics.heightPixels;
                // Example on a 1080x2400 screen: width is held to 216..1080 and height to
                // 600..2160. A start width of 500 with dx 900 gives 1080.
                svc.layoutParams.width = Math.max((int) (screenWidth * 0.2), Math.min(screenWidth, this.startWidth + dx));
                svc.layoutParams.height = Math.max((int) (0.25d * screenHeight), Math.min((int) (0.9d * screenHeight), this.startHeight + dy));
                svc.windowManager.updateViewLayout(svc.floatingView, svc.layoutParams);
                // While auto-scroll is running, each resize step moves the text back to the top.
                if (svc.scrolling) {
                    svc.scrollView.scrollTo(0, 0);
                }
            }
            return true;
        }
        if (!this.resizing) {
            android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
            svc.windowManager.getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;
            // A tap toggles state. Maximizing first saves the current geometry, then uses full
            // width, 90% height and y at 5%; on 2400 px that is height 2160 and y 120. Restoring
            // uses the values saved then.
            if (svc.maximized) {
                svc.layoutParams.width = svc.savedWidth;
                svc.layoutParams.height = svc.savedHeight;
                svc.layoutParams.x = svc.savedX;
                svc.layoutParams.y = svc.savedY;
                svc.maximized = false;
                Log.d("FloatingWindowService", "恢复窗口尺寸: " + svc.savedWidth + "x" + svc.savedHeight);
            } else {
                svc.savedWidth = svc.layoutParams.width;
                svc.savedHeight = svc.layoutParams.height;
                svc.savedX = svc.layoutParams.x;
                svc.savedY = svc.layoutParams.y;
                svc.layoutParams.width = screenWidth;
                svc.layoutParams.height = (int) (screenHeight * 0.9d);
                svc.layoutParams.x = 0;
                svc.layoutParams.y = (int) (screenHeight * 0.05d);
                svc.maximized = true;
                Log.d("FloatingWindowService", "最大化窗口: " + svc.layoutParams.width + "x" + svc.layoutParams.height);
            }
            try {
                svc.windowManager.updateViewLayout(svc.floatingView, svc.layoutParams);
            } catch (Exception e) {
                Log.e("FloatingWindowService", "更新窗口布局失败", e);
            }
        }
        // Reset on every release so the next gesture starts as a possible tap.
        this.resizing = false;
        return true;
    }
}
