/*
 * A coroutine body that reports a failed history delete by toasting "删除失败: " followed by the
 * exception's message on the history activity. invoke uses create to copy the handler onto the
 * given continuation, then runs invokeSuspend at once without suspending.
 */
package app.ai.result;

import android.widget.Toast;

import com.zalvalix.android.ui.ai.AIHistoryActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class DeleteHistoryErrorHandler extends SuspendLambda implements Function2<Object, Object, Object> {
   public final AIHistoryActivity activity;
   public final Exception error;

   /** For a caller that is already on the main thread: build it without a continuation and {@link #run()} it. */
   public DeleteHistoryErrorHandler(AIHistoryActivity activity, Exception error) {
      this(activity, error, null);
   }

   public DeleteHistoryErrorHandler(AIHistoryActivity activity, Exception error, Continuation completion) {
      super(2, completion);
      this.activity = activity;
      this.error = error;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      DeleteHistoryErrorHandler handler = (DeleteHistoryErrorHandler)this.create((CoroutineScope)scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      handler.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // Copies the captured activity and error into a new instance tied to the given continuation.
      return new DeleteHistoryErrorHandler(this.activity, this.error, completion);
   }

   @Override
   public final Object invokeSuspend(Object value) {
      // Rethrows if a failed Result is passed in; invoke and run both pass Unit, so this check
      // passes for them.
      ResultKt.throwOnFailure(value);
      String message = "删除失败: " + this.error.getMessage();
      Toast.makeText(this.activity, message, 0).show();
      return Unit.INSTANCE;
   }

   /** Runs the body directly; it never suspends. */
   public final Object run() {
      return invokeSuspend(Unit.INSTANCE);
   }
}
