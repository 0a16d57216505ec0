/*
 * Stand-in for library internals that an app class references; the app never reaches
 * this branch. It stands for RecyclerView's FastScroller (package-private in RecyclerView), whose
 * scroll listener is app.ai.result.HistoryScrollListener's mode 1. Only the members
 * that branch touches.
 */
package scroll;

import androidx.recyclerview.widget.RecyclerView;

public final class FastScroller {
    /** The recycler view the scrollbar belongs to. */
    public RecyclerView s;
    /** Recycler height (r) and width (q); the minimum range for a scrollbar (a). */
    public int r;
    public int q;
    public int a;
    /** Whether the vertical (t) / horizontal (u) scrollbar is needed. */
    public boolean t;
    public boolean u;
    /** Scrollbar state: 0 hidden, 1 visible, 2 dragging. */
    public int v;
    /** Vertical thumb height (k) and centre (l); horizontal thumb width (n) and centre (o). */
    public int k;
    public int l;
    public int n;
    public int o;

    public void f(int state) {
        this.v = state;
    }
}
