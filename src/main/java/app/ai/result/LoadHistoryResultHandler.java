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
import u5.Q_2;

/**
 * Applies one page of history. When replaceList is true the existing items are cleared first, as
 * for a refresh; otherwise the page is appended.
 */
public final class LoadHistoryResultHandler extends SuspendLambda implements Function2 {
   public final AIHistoryActivity activity;
   public final Q_2 result;
   public final boolean replaceList;

   public LoadHistoryResultHandler(AIHistoryActivity activity, Q_2 result, boolean replaceList, Continuation completion) {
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
      h5.d_2.z(value);
      AIHistoryActivity historyActivity = this.activity;
      // Loading state and both indicators are reset before the response is examined, so every
      // outcome, failure included, ends the load.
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
      Q_2 response = this.result;
      if (response.a.e()) {
         HistoryListResponse body = (HistoryListResponse)response.b;
         if (body != null && body.getSuccess()) {
            ArrayList items = historyActivity.items;
            if (this.replaceList) {
               items.clear();
            }

            items.addAll(body.getData());
            s0.y_2 adapter = historyActivity.adapter;
            if (adapter == null) {
               Intrinsics.throwUninitializedPropertyAccessException("adapter");
               throw null;
            }

            adapter.c();
            // Compares loaded items with the server total: 20 of 45 means more pages, 45 of 45
            // means none. The page number advances only on success, so a failed load asks for the
            // same page again.
            historyActivity.hasMore = items.size() < body.getTotal();
            ++historyActivity.page;
            AIHistoryActivity.updateEmptyView(historyActivity);
         } else {
            String message;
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
}
