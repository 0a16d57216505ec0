/*
 * A single scroll listener type with two behaviours chosen by `mode`. In mode 0 it drives infinite
 * scrolling: on each scroll it checks the host activity's loading and has-more flags before asking
 * for the next page. In any other mode it recomputes the `FastScroller` fields from the view's
 * current offsets and ranges. It then calls `f` with 0 or 1 depending on whether either axis
 * qualifies.
 */
package app.ai.result

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvalix.android.ui.ai.AIHistoryActivity
import scroll.FastScroller

// Mode 0 pages the history list; any other mode updates the scrollbar state of the target.
class HistoryScrollListener(private val mode: Int, private val target: Any) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (mode) {
            0 -> {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                val totalItemCount = layoutManager.itemCount
                val host = target as AIHistoryActivity
                // Load the next page once the last visible item is within three of the end
                if (!host.isLoading && host.hasMore && lastVisiblePosition >= totalItemCount - 1 - 2) {
                    host.loadHistory(false)
                }
            }
            else -> {
                val horizontalOffset = recyclerView.computeHorizontalScrollOffset()
                val verticalOffset = recyclerView.computeVerticalScrollOffset()
                val overlay = target as FastScroller
                val verticalScrollRange = overlay.s.computeVerticalScrollRange()
                // The axis qualifies only when the range exceeds `r` and `r` is at least `a`. The
                // result is stored in `t` and read again below.
                val vVisible = verticalScrollRange - overlay.r > 0 && overlay.r >= overlay.a
                overlay.t = vVisible
                val horizontalScrollRange = overlay.s.computeHorizontalScrollRange()
                val hVisible = horizontalScrollRange - overlay.q > 0 && overlay.q >= overlay.a
                overlay.u = hVisible
                // `f(0)` is skipped when `v` is already 0, and `f(1)` is called only when `v` is 0
                // or 1.
                if (!overlay.t && !overlay.u) {
                    if (overlay.v != 0) {
                        overlay.f(0)
                    }
                } else {
                    if (overlay.t) {
                        val verticalOffsetRatio = verticalOffset + overlay.r / 2.0f
                        // For example, with an offset of 0, `r` 500 and a range of 2000, this is
                        // (0 + 250) × 500 / 2000 = 62.5, truncated to 62.
                        overlay.l = (verticalOffsetRatio * overlay.r / verticalScrollRange).toInt()
                        // `k` is `r` scaled by `r` over the range and capped at `r`. For example,
                        // `r` 500 over 2000 gives 125.
                        overlay.k = Math.min(overlay.r, overlay.r * overlay.r / verticalScrollRange)
                    }
                    if (overlay.u) {
                        val horizontalOffsetRatio = horizontalOffset + overlay.q / 2.0f
                        overlay.o = (horizontalOffsetRatio * overlay.q / horizontalScrollRange).toInt()
                        overlay.n = Math.min(overlay.q, overlay.q * overlay.q / horizontalScrollRange)
                    }
                    if (overlay.v == 0 || overlay.v == 1) {
                        overlay.f(1)
                    }
                }
            }
        }
    }
}
