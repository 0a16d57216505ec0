/*
 * A callback on an AIHistoryActivity that handles a tapped history item, and it returns Unit in
 * both branches. Mode 0 opens AIResultActivity with the item's prompt, content and id, flagged as
 * coming from history. Any other mode asks for confirmation in a dialog. The dialog's delete
 * button gets a SettingsDialogListener built with the activity, 1 and the item, and the cancel
 * button only closes the dialog.
 */
package app.ai.result;

import com.zalvalix.SettingsDialogListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;

import com.zalvalix.android.network.HistoryItem;
import com.zalvalix.android.ui.ai.AIHistoryActivity;
import com.zalvalix.android.ui.ai.AIResultActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class HistoryItemAction implements Function1 {
   public final int mode;
   public final AIHistoryActivity activity;

   public HistoryItemAction(AIHistoryActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object value) {
      Unit unit = Unit.INSTANCE;
      Context context = this.activity;
      HistoryItem item = (HistoryItem)value;
      switch (this.mode) {
      case 0: {
         // Each branch checks the item for null before using it, so a null argument throws here.
         Intrinsics.checkNotNullParameter(item, "item");
         Intent intent = new Intent(context, AIResultActivity.class);
         intent.putExtra("prompt", item.getPrompt());
         intent.putExtra("content", item.getContent());
         intent.putExtra("history_id", item.getId());
         intent.putExtra("from_history", true);
         context.startActivity(intent);
         return unit;
      }
      default: {
         Intrinsics.checkNotNullParameter(item, "item");
         MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
         builder.setTitle("删除确认");
         builder.setMessage("确定要删除这条记录吗？");
         builder.setPositiveButton("删除", new SettingsDialogListener(context, 1, item));
         builder.setNegativeButton("取消", null);
         builder.show();
         return unit;
      }
      }
   }
}
