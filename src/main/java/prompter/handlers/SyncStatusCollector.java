/*
 * A coroutine body that turns one SpeechSyncManager.SyncStatus into a status message, with an
 * extra action for READY and ERROR. invoke uses create to build a fresh copy that holds the given
 * status, then runs invokeSuspend on it right away. The body never suspends and returns Unit.
 */
package prompter.handlers;

import android.widget.Toast;

import com.zalvalix.android.speechsync.SpeechSyncManager;
import com.zalvalix.android.ui.prompter.PrompterActivity;

import kotlin.NoWhenBranchMatchedException;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine block that receives SpeechSyncManager status updates.
 * Maps speech sync states to display messages and actions.
 */
public final class SyncStatusCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by create. invokeSuspend casts it to SyncStatus, so a value of any other type
     * throws ClassCastException.
     */
    public Object status;
    public final PrompterActivity activity;

    public SyncStatusCollector(PrompterActivity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public Object invoke(Object status, Object completion) {
        return ((SyncStatusCollector) create(status, (Continuation) completion))
                .invokeSuspend(Unit.INSTANCE);
    }
    @Override
    public Continuation create(Object status, Continuation completion) {
        SyncStatusCollector collector = new SyncStatusCollector(activity, completion);
        collector.status = status;
        return collector;
    }
    @Override
    public Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure result.
        ResultKt.throwOnFailure(result);
        SpeechSyncManager.SyncStatus status = (SpeechSyncManager.SyncStatus) this.status;
        switch (status.getState()) {
            case IDLE:
                activity.showMessage("未启用");
                break;
            case INITIALIZING:
                activity.showMessage("初始化中...");
                break;
            case READY:
                activity.showMessage("准备就绪");
                SpeechSyncManager syncManager = activity.speechSyncManager;
                if (syncManager != null) {
                    // Reaching READY starts syncing right away. This step is skipped when the
                    // activity holds no manager.
                    syncManager.startSync();
                }
                break;
            case SYNCING:
                // Similarity is scaled to a percentage and truncated, so 0.857 gives 85.
                int similarity = (int) (status.getSimilarity() * 100);
                activity.showMessage("同步中 (" + similarity + "%)");
                break;
            case PAUSED:
                activity.showMessage("已暂停");
                break;
            case ERROR:
                activity.showMessage("错误");
                String errorMessage = status.getErrorMessage();
                if (errorMessage != null) {
                    // The toast appears only when the status carries error text. The status
                    // message is set either way.
                    Toast.makeText(activity, errorMessage,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Any state other than the six handled above throws.
                throw new NoWhenBranchMatchedException();
        }
        return Unit.INSTANCE;
    }
}
