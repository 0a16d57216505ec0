/*
 * A coroutine body that ends a failed history load on AIHistoryActivity. It clears isLoading,
 * stops the swipe-refresh spinner, hides the progress bar, and toasts "加载失败: " followed by the
 * exception's message. items, page and hasMore are left untouched, so page is not advanced. invoke
 * runs the body on a fresh copy tied to the caller's continuation without suspending.
 */
package app.ai.result;

import android.view.View;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvalix.android.ui.ai.AIHistoryActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class LoadHistoryErrorHandler extends SuspendLambda implements Function2<Object, Object, Object> {
   public final AIHistoryActivity activity;
   public final Exception error;

   /** For a caller that is already on the main thread: build it without a continuation and {@link #run()} it. */
   public LoadHistoryErrorHandler(AIHistoryActivity activity, Exception error) {
      this(activity, error, null);
   }

   public LoadHistoryErrorHandler(AIHistoryActivity activity, Exception error, Continuation completion) {
      super(2, completion);
      this.activity = activity;
      this.error = error;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      LoadHistoryErrorHandler handler = (LoadHistoryErrorHandler)this.create((CoroutineScope)scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      handler.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // Copies the captured activity and error into a new instance tied to the given continuation.
      return new LoadHistoryErrorHandler(this.activity, this.error, completion);
   }

   @Override
   public final Object invokeSuspend(Object value) {
      ResultKt.throwOnFailure(value);
      AIHistoryActivity historyActivity = this.activity;
      // The flag is cleared before any view access that could throw, so the loading state does not
      // stay set if a view is missing.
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

      // 8 is View.GONE.
      progressBar.setVisibility(8);
      Toast.makeText(historyActivity, "加载失败: " + this.error.getMessage(), 0).show();
      return Unit.INSTANCE;
   }

   /** Runs the body directly; it never suspends. */
   public final Object run() {
      return invokeSuspend(Unit.INSTANCE);
   }
}
