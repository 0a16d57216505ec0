package R

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants

/**
 * Returns a [Sequence] of all the views in the view hierarchy. Includes this view
 * and all descendants.
 */
public val View.viewTree: Sequence<View> get() = sequence {
    // The receiver itself comes first; descendants follow only when it is a ViewGroup.
    yield(this@viewTree)
    if (this@viewTree is ViewGroup) {
        yieldAll(this@viewTree.descendants)
    }
}
