/*
 * A coroutine body that applies a delete-history response to AIHistoryActivity's list. A delete
 * counts as done only when three things hold: the HTTP call succeeded, the body is present, and
 * the body's success flag is true. In that case the item is removed from items, the adapter is
 * told which position was removed, the next page number is recomputed and the empty view is
 * refreshed. Any other outcome shows the server's message or a default failure text and leaves the
 * list untouched. invoke and run both execute the body without suspending.
 */
package app.ai.result;

import android.widget.Toast;

import com.zalvalix.android.network.DeleteHistoryResponse;
import com.zalvalix.android.network.HistoryItem;
import com.zalvalix.android.ui.ai.AIHistoryActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import androidx.recyclerview.widget.RecyclerView;


import kotlin.ResultKt;
import retrofit2.Response;

public final class DeleteHistoryResultHandler extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Response result;
   public final AIHistoryActivity activity;
   public final HistoryItem item;

   /** For a caller that is already on the main thread: build it without a continuation and {@link #run()} it. */
   public DeleteHistoryResultHandler(Response result, AIHistoryActivity activity, HistoryItem item) {
      this(result, activity, item, null);
   }

   public DeleteHistoryResultHandler(Response result, AIHistoryActivity activity, HistoryItem item, Continuation completion) {
      super(2, completion);
      this.result = result;
      this.activity = activity;
      this.item = item;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      DeleteHistoryResultHandler handler = (DeleteHistoryResultHandler)this.create((CoroutineScope)scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      handler.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      AIHistoryActivity historyActivity = this.activity;
      HistoryItem historyItem = this.item;
      // Copies the response, activity and item into a new instance tied to the given continuation.
      return new DeleteHistoryResultHandler(this.result, historyActivity, historyItem, completion);
   }

   @Override
   public final Object invokeSuspend(Object value) {
      ResultKt.throwOnFailure(value);
      Response response = this.result;
      boolean successful = response.isSuccessful();
      Object body = response.body();
      AIHistoryActivity historyActivity = this.activity;
      DeleteHistoryResponse deleteResponse;
      // The order of the checks matters: the body is cast and null-checked before getSuccess is
      // called on it.
      if (successful && (deleteResponse = (DeleteHistoryResponse)body) != null && deleteResponse.getSuccess()) {
         // indexOf matches by HistoryItem's equals. If the item is no longer listed (-1), nothing
         // is removed, but the success toast and the empty-view update still run.
         int index = historyActivity.items.indexOf(this.item);
         if (index >= 0) {
            historyActivity.items.remove(index);
            RecyclerView.Adapter adapter = historyActivity.adapter;
            if (adapter == null) {
               Intrinsics.throwUninitializedPropertyAccessException("adapter");
               throw null;
            }

            // Removing only this position animates one row instead of rebinding them all.
            // Afterwards, 41 remaining items give a page of 41 / 20 + 1 = 3.
            adapter.notifyItemRemoved(index);
            // The server's pages move up by one record: the next load asks for the page that now
            // holds the record after the last one shown (LoadHistoryResultHandler skips repeats).
            historyActivity.page = historyActivity.items.size() / 20 + 1;
         }

         Toast.makeText(historyActivity, "删除成功", 0).show();
         AIHistoryActivity.updateEmptyView(historyActivity);
      } else {
         DeleteHistoryResponse failedResponse = (DeleteHistoryResponse)body;
         String message;
         // Falls back to "删除失败" when the body is missing, as Retrofit leaves it for HTTP errors,
         // or when the body has no message.
         if (failedResponse == null || (message = failedResponse.getMessage()) == null) {
            message = "删除失败";
         }

         Toast.makeText(historyActivity, message, 0).show();
      }

      return Unit.INSTANCE;
   }

   /** Runs the body directly; it never suspends. */
   public final Object run() {
      return invokeSuspend(Unit.INSTANCE);
   }
}
