/*
 * Looks up the four child views of a history row once, so binding doesn't have to find them again.
 */
package app.ai.result;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvalix.android.R;
import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;


public final class HistoryViewHolder extends RecyclerView.ViewHolder {
   public final TextView tvPrompt;
   public final TextView tvContent;
   public final TextView tvTime;
   public final ImageButton btnDelete;

   public HistoryViewHolder(View view) {
      super(view);
      // Each lookup is checked, so a layout missing any of these ids fails here when the holder is
      // created, not later during binding. The content text comes from the tvSnippet id.
      View promptView = view.findViewById(R.id.tvPrompt);
      Intrinsics.checkNotNullExpressionValue(promptView, "findViewById(...)");
      this.tvPrompt = (TextView)promptView;
      View contentView = view.findViewById(R.id.tvSnippet);
      Intrinsics.checkNotNullExpressionValue(contentView, "findViewById(...)");
      this.tvContent = (TextView)contentView;
      View timeView = view.findViewById(R.id.tvTime);
      Intrinsics.checkNotNullExpressionValue(timeView, "findViewById(...)");
      this.tvTime = (TextView)timeView;
      View deleteView = view.findViewById(R.id.btnDelete);
      Intrinsics.checkNotNullExpressionValue(deleteView, "findViewById(...)");
      this.btnDelete = (ImageButton)deleteView;
   }
}
