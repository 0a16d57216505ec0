/*
 * A coroutine body that applies one page of history from the server to AIHistoryActivity. It
 * always clears the loading flag and hides both loading indicators first. On a successful response
 * whose body reports success, it then replaces or appends the page, drops repeated records,
 * refreshes the adapter, recomputes hasMore, advances page and updates the empty view. An HTTP
 * error or an unsuccessful body shows a toast and leaves the list, page and hasMore unchanged.
 * invoke and run execute the body without suspending.
 */
package app.ai.result;

import android.view.View;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvalix.android.network.HistoryListResponse;
import com.zalvalix.android.ui.ai.AIHistoryActivity;
import java.util.ArrayList;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import androidx.recyclerview.widget.RecyclerView;


import java.util.LinkedHashSet;

import kotlin.ResultKt;
import retrofit2.Response;

public final class LoadHistoryResultHandler extends SuspendLambda implements Function2<Object, Object, Object> {
   public final AIHistoryActivity activity;
   public final Response result;
   /**
    * True to discard the current items before adding this page; false to append the page.
    */
   public final boolean replaceList;

   /** For a caller that is already on the main thread: build it without a continuation and {@link #run()} it. */
   public LoadHistoryResultHandler(AIHistoryActivity activity, Response result, boolean replaceList) {
      this(activity, result, replaceList, null);
   }

   public LoadHistoryResultHandler(AIHistoryActivity activity, Response result, boolean replaceList, Continuation completion) {
      super(2, completion);
      this.activity = activity;
      this.result = result;
      this.replaceList = replaceList;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      LoadHistoryResultHandler handler = (LoadHistoryResultHandler)this.create((CoroutineScope)scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      handler.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      boolean replace = this.replaceList;
      return new LoadHistoryResultHandler(this.activity, this.result, replace, completion);
   }

   @Override
   public final Object invokeSuspend(Object value) {
      ResultKt.throwOnFailure(value);
      AIHistoryActivity historyActivity = this.activity;
      // Reset before the response is checked, so every outcome, success or failure, ends the
      // loading state.
      historyActivity.isLoading = false;
      SwipeRefreshLayout swipeRefresh = historyActivity.swipeRefresh;
      if (swipeRefresh == null) {
         Intrinsics.throwUninitializedPropertyAccessException("swipeRefresh");
         throw null;
      }

      swipeRefresh.setRefreshing(false);
      View progressBar = historyActivity.progressBar;
      if (progressBar == null) {
         Intrinsics.throwUninitializedPropertyAccessException("progressBar");
         throw null;
      }

      progressBar.setVisibility(8);
      Response response = this.result;
      if (response.isSuccessful()) {
         HistoryListResponse body = (HistoryListResponse)response.body();
         if (body != null && body.getSuccess()) {
            ArrayList items = historyActivity.items;
            if (this.replaceList) {
               items.clear();
            }

            items.addAll(body.getData());
            // After a delete the page is asked for again from where the list ends (see
            // DeleteHistoryResultHandler): records it already held are dropped, keeping the first.
            LinkedHashSet unique = new LinkedHashSet(items);
            // The list is rebuilt only when a duplicate was found, and order follows first
            // occurrence. Equality comes from HistoryItem's equals and hashCode.
            if (unique.size() < items.size()) {
               items.clear();
               items.addAll(unique);
            }
            RecyclerView.Adapter adapter = historyActivity.adapter;
            if (adapter == null) {
               Intrinsics.throwUninitializedPropertyAccessException("adapter");
               throw null;
            }

            // A full refresh is used because rows may have been cleared, appended and deduplicated
            // in one step.
            adapter.notifyDataSetChanged();
            // Compares the rows held with the server's total. 40 rows with a total of 45 gives
            // true; 45 rows with a total of 45 gives false.
            historyActivity.hasMore = items.size() < body.getTotal();
            // page advances only here, after a page was applied; both failure branches leave it
            // unchanged.
            ++historyActivity.page;
            AIHistoryActivity.updateEmptyView(historyActivity);
         } else {
            String message;
            // Falls back to "获取失败" when the body is missing or has no message.
            if (body == null || (message = body.getMessage()) == null) {
               message = "获取失败";
            }

            Toast.makeText(historyActivity, message, 0).show();
         }
      } else {
         Toast.makeText(historyActivity, "网络请求失败", 0).show();
      }

      return Unit.INSTANCE;
   }

   /** Runs the body directly; it never suspends. */
   public final Object run() {
      return invokeSuspend(Unit.INSTANCE);
   }
}
