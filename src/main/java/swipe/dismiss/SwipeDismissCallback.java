/*
 * Drives swipe-to-dismiss for SwipeDismissBehavior as its drag helper callback. A drag starts in
 * tryCaptureView and onViewCaptured, which remember the pointer and the child's starting left
 * edge. Moves are clamped to one child width in the allowed directions, and the child fades as it
 * moves farther. On release, the fling velocity or the distance dragged decides between dismissing
 * and snapping back, then the child is settled and the behavior's listener is told. dragState and
 * initialLeft are shared across these calls, and dragState is reset on release.
 */
package swipe.dismiss;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.behavior.SwipeDismissBehavior;

import R.ViewCompat;

import drag.DragCallback;

import java.util.WeakHashMap;

import settle.SettleTask;

public final class SwipeDismissCallback extends DragCallback {

    /**
     * Pointer id of the active drag, or -1 when no view is captured.
     */
    public int dragState = -1;
    /**
     * Left edge at capture time; every distance and clamp range is measured from it.
     */
    public int initialLeft;
    public final SwipeDismissBehavior swipeBehavior;

    public SwipeDismissCallback(SwipeDismissBehavior behavior) {
        this.swipeBehavior = behavior;
    }

    @Override
    public final void onViewCaptured(int pointerId, View capturedChild) {
        dragState = pointerId;
        initialLeft = capturedChild.getLeft();
        ViewParent parent = capturedChild.getParent();
        if (parent != null) {
            // The flag is raised only around the parent call, so the behavior can tell that this
            // request came from itself.
            swipeBehavior.requestingDisallowInterceptTouchEvent = true;
            parent.requestDisallowInterceptTouchEvent(true);
            swipeBehavior.requestingDisallowInterceptTouchEvent = false;
        }
    }

    @Override
    public final void onViewDragStateChanged(int state) {
        swipeBehavior.getClass();
    }

    @Override
    public final void onViewPositionChanged(View child, int left, int top) {
        float childStartLeftBoundary = child.getWidth() * swipeBehavior.alphaStartSwipeDistance;
        float childEndRightBoundary = child.getWidth() * swipeBehavior.alphaEndSwipeDistance;

        // Only the distance matters for fading, not the direction.
        float distanceDragged = Math.abs(left - initialLeft);

        if (distanceDragged <= childStartLeftBoundary) {
            child.setAlpha(1.0f);
        } else if (distanceDragged >= childEndRightBoundary) {
            child.setAlpha(0.0f);
        } else {
            // Fades linearly between the two boundaries: width 200 with fractions 0.1 and 0.6
            // gives boundaries 20 and 120, and 70 dragged gives alpha 1 - 50/100 = 0.5.
            float alpha = (distanceDragged - childStartLeftBoundary)
                    / (childEndRightBoundary - childStartLeftBoundary);
            child.setAlpha(Math.min(Math.max(0.0f,
                    1.0f - alpha),
                    1.0f));
        }
    }

    @Override
    public final void onViewReleased(View child, float xvel, float yvel) {
        // Drops the pointer claim, so tryCaptureView accepts any pointer again.
        dragState = -1;
        int childWidth = child.getWidth();
        boolean dismiss;
        int targetX;
        // Any nonzero horizontal velocity counts as a fling; the distance test is used only when
        // the velocity is exactly zero.
        if (xvel != 0.0f) {
            WeakHashMap viewMap = ViewCompat.viewMap;
            boolean isRtl = child.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            int swipeDirection = swipeBehavior.swipeDirection;
            // Fast dismiss: a fling in an allowed direction dismisses without checking the distance.
            dismiss = swipeDirection == SwipeDismissBehavior.SWIPE_DIRECTION_ANY
                    || (swipeDirection == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END
                    ? (isRtl ? xvel < 0.0f : xvel > 0.0f)
                    : swipeDirection == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START
                    && (isRtl ? xvel > 0.0f : xvel < 0.0f));
        } else {
            int distanceToDismiss = child.getLeft() - initialLeft;
            float width = child.getWidth();
            swipeBehavior.getClass();
            // For example, a child 300 wide must travel at least 150 in either direction.
            int distanceToDismissThreshold = Math.round(width * 0.5f);
            // Dismiss once the view has been dragged at least half its width.
            dismiss = Math.abs(distanceToDismiss) >= distanceToDismissThreshold;
        }

        if (!dismiss) {
            targetX = initialLeft;
        } else if (xvel < 0.0f || child.getLeft() < initialLeft) {
            targetX = initialLeft - childWidth;
        } else {
            targetX = initialLeft + childWidth;
        }
        // True means settling is still in progress, so SettleTask is posted to keep driving the
        // animation. A view already at its target is reported dismissed at once.
        if (swipeBehavior.viewDragHelper.settleCapturedViewAt(targetX, child.getTop())) {
            SettleTask settleRunnable =
                    new SettleTask(swipeBehavior, child, dismiss);
            WeakHashMap viewMap = ViewCompat.viewMap;
            child.postOnAnimation(settleRunnable);
        } else if (dismiss && swipeBehavior.listener != null) {
            swipeBehavior.listener.onDismiss(child);
        }
    }

    @Override
    public final boolean tryCaptureView(int pointerId, View child) {
        // Only one pointer drives at a time: a new pointer is refused while another one holds the
        // view.
        return (dragState == -1 || dragState == pointerId) && swipeBehavior.canSwipeDismissView(child);
    }

    @Override
    public final int clampViewPositionHorizontal(int left, View child) {
        int minLeft;
        int maxRight;
        WeakHashMap viewMap = ViewCompat.viewMap;
        final boolean isRtl = child.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        if (swipeBehavior.swipeDirection == SwipeDismissBehavior.SWIPE_DIRECTION_ANY) {
            minLeft = initialLeft - child.getWidth();
            maxRight = initialLeft + child.getWidth();
        } else if (swipeBehavior.swipeDirection == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END) {
            if (isRtl) {
                minLeft = initialLeft - child.getWidth();
                maxRight = initialLeft;
            } else {
                minLeft = initialLeft;
                maxRight = initialLeft + child.getWidth();
            }
        } else if (swipeBehavior.swipeDirection == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START) {
            if (isRtl) {
                minLeft = initialLeft;
                maxRight = initialLeft + child.getWidth();
            } else {
                minLeft = initialLeft - child.getWidth();
                maxRight = initialLeft;
            }
        } else {
            // Any other direction value allows a full width each way, the same as
            // SWIPE_DIRECTION_ANY.
            minLeft = initialLeft - child.getWidth();
            maxRight = initialLeft + child.getWidth();
        }
        // For example, left-to-right layout with start-to-end direction, initialLeft 0 and width
        // 300 allows 0 to 300, so left -50 becomes 0.
        return Math.min(Math.max(minLeft, left), maxRight);
    }

    @Override
    public final int clampViewPositionVertical(int top, View child) {
        // Returning the current top keeps the child from moving vertically.
        return child.getTop();
    }

    @Override
    public final int getViewHorizontalDragRange(View child) {
        // A positive range lets the drag helper treat horizontal moves as drags; a child of zero
        // width gets no range.
        return child.getWidth();
    }
}
