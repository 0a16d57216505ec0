/*
 * Relays child add and remove events of a CoordinatorLayout to the listener held in its field p,
 * when one is set.
 */
package ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/** @noinspection ALL*/
public final class ChildChangeForwarder implements ViewGroup.OnHierarchyChangeListener {
  public final CoordinatorLayout layout;

  public ChildChangeForwarder(CoordinatorLayout layout) {
    this.layout = layout;
  }

  @Override
  public final void onChildViewAdded(View parent, View child) {
    if (this.layout.p != null) {
      this.layout.p.onChildViewAdded(parent, child);
    }
  }

  @Override
  public final void onChildViewRemoved(View parent, View child) {
    // Runs on every removal, before and whether or not anything is forwarded.
    this.layout.q(2);
    if (this.layout.p != null) {
      this.layout.p.onChildViewRemoved(parent, child);
    }
  }
}
