/*
 * A click listener shared by a history row and its delete button. Mode 0 passes the item to the
 * adapter's onItemClick, and any other mode passes it to onDeleteClick.
 */
package app.ai.result;

import android.view.View;

import com.zalvalix.android.network.HistoryItem;

public final class HistoryClickListener implements View.OnClickListener {
   public final int mode;
   public final HistoryAdapter adapter;
   public final HistoryItem item;

   public HistoryClickListener(HistoryAdapter adapter, HistoryItem item, int mode) {
      this.mode = mode;
      this.adapter = adapter;
      this.item = item;
   }

   @Override
   public final void onClick(View view) {
      switch(this.mode) {
      case 0:
         this.adapter.onItemClick.invoke(this.item);
         return;
      default:
         this.adapter.onDeleteClick.invoke(this.item);
      }
   }
}
