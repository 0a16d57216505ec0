/*
 * One comparator class whose mode picks the ordering: views by depth or top edge, prefetch tasks
 * by several keys, ordered items, map entries by Integer key, and two record types by key.
 */
package ui;

import viewsupport.ViewDepth;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import compare.Comparisons;

import java.util.Comparator;
import java.util.Map;

import ordering.OrderedItem;

import recycler.PrefetchTask;

import sorting.SortEntry;
import sorting.SortRecord;

/** @noinspection ALL*/
public final class SortComparator implements Comparator {
  public final int mode;

  public SortComparator(int mode) {
    this.mode = mode;
  }

  @Override
  public int compare(Object lhs, Object rhs) {
    switch (this.mode) {
      case 0:
        {
          // higher z first
          float lz = ViewDepth.getZ((View) lhs);
          float rz = ViewDepth.getZ((View) rhs);
          if (lz > rz) {
            return -1;
          } else {
            return lz < rz ? 1 : 0;
          }
        }
      case 1:
        // Ascending top edge: a view at top 10 sorts before one at 40, since 10 - 40 = -30.
        return ((View) lhs).getTop() - ((View) rhs).getTop();
      case 2:
        {
          PrefetchTask lhsTask = (PrefetchTask) lhs;
          PrefetchTask rhsTask = (PrefetchTask) rhs;
          RecyclerView view = lhsTask.recyclerView;
          // tasks without a view go last
          if ((view == null) != (rhsTask.recyclerView == null)) {
            return view == null ? 1 : -1;
          }
          // After the view check, immediate tasks sort ahead of deferred ones.
          boolean immediate = lhsTask.immediate;
          if (immediate != rhsTask.immediate) {
            return immediate ? -1 : 1;
          }
          // Larger velocity first: velocities 5 left and 8 right give 8 - 5 = 3, placing the right
          // task ahead; equal velocity falls through to smaller distance first.
          int velocityDiff = rhsTask.velocity - lhsTask.velocity;
          if (velocityDiff != 0) {
            return velocityDiff;
          }
          return lhsTask.distance - rhsTask.distance;
        }
      case 3:
        return ((OrderedItem) lhs).order - ((OrderedItem) rhs).order;
      // Modes 4 and 5 give the same ascending order on Integer keys.
      case 4:
        return Comparisons.compareValues((Integer) ((Map.Entry) lhs).getKey(), (Integer) ((Map.Entry) rhs).getKey());
      case 5:
        return Comparisons.compareValues((Integer) ((Map.Entry) lhs).getKey(), (Integer) ((Map.Entry) rhs).getKey());
      case 6:
        return Comparisons.compareValues(((SortEntry) lhs).key, ((SortEntry) rhs).key);
      default:
        return Comparisons.compareValues(((SortRecord) lhs).key, ((SortRecord) rhs).key);
    }
  }
}
