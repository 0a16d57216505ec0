/*
 * A RecyclerView adapter that shows history records as rows of prompt, content snippet and
 * creation time. Each bind fills a HistoryViewHolder and attaches two HistoryClickListener
 * instances, both carrying the bound item. One routes taps on the row to onItemClick, and the
 * other routes the delete button to onDeleteClick. The created_at text is reformatted for display,
 * and the raw text is shown whenever it can't be parsed.
 */
package app.ai.result;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvalix.android.R;
import com.zalvalix.android.network.HistoryItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;


public final class HistoryAdapter extends RecyclerView.Adapter {
   public final ArrayList items;
   public final HistoryItemAction onItemClick;
   public final HistoryItemAction onDeleteClick;
   public final SimpleDateFormat displayFormat;
   public final SimpleDateFormat parseFormat;

   public HistoryAdapter(ArrayList items, HistoryItemAction onItemClick, HistoryItemAction onDeleteClick) {
      super();
      Intrinsics.checkNotNullParameter(items, "items");
      this.items = items;
      this.onItemClick = onItemClick;
      this.onDeleteClick = onDeleteClick;
      // parseFormat reads created_at with a literal T and no time zone, and displayFormat drops
      // the seconds. Both use the device's default locale and time zone.
      this.displayFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
      this.parseFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
   }

   @Override
   public final int getItemCount() {
      // The list is read on every call, so any change to it must be followed by a notify call on
      // this adapter.
      return this.items.size();
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      HistoryViewHolder viewHolder = (HistoryViewHolder)holder;
      TextView timeView = viewHolder.tvTime;
      HistoryItem item = (HistoryItem)this.items.get(position);
      String prompt = item.getPrompt();
      viewHolder.tvPrompt.setText(prompt);
      String content = item.getContent();
      viewHolder.tvContent.setText(content);

      try {
         // Input without the literal T, or a null created_at, throws and lands in the catch, which
         // shows the raw string.
         Date date = this.parseFormat.parse(item.getCreated_at());
         String formatted;
         if (date == null || (formatted = this.displayFormat.format(date)) == null) {
            formatted = item.getCreated_at();
         }

         timeView.setText(formatted);
      } catch (Exception e) {
         timeView.setText(item.getCreated_at());
      }

      // Listeners are created again on every bind, so a recycled row always acts on the item it
      // currently shows.
      HistoryClickListener itemListener = new HistoryClickListener(this, item, 0);
      viewHolder.itemView.setOnClickListener(itemListener);
      HistoryClickListener deleteListener = new HistoryClickListener(this, item, 1);
      viewHolder.btnDelete.setOnClickListener(deleteListener);
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_history, parent, false);
      Intrinsics.checkNotNull(view);
      return new HistoryViewHolder(view);
   }
}
