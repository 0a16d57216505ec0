/*
 * Receives speech sync events, logs each one, and turns errors and sentence match or advance
 * events into UI work. Errors become a short toast and matched sentences are highlighted, both
 * queued with runOnUiThread. Model load progress goes straight to the activity's status message as
 * a percentage.
 */
package prompter.handlers;

import android.util.Log;

import com.zalvalix.android.speechsync.ScriptPreprocessor;
import com.zalvalix.android.speechsync.SpeechSyncCallback;
import com.zalvalix.android.ui.prompter.PrompterActivity;


/**
 * Event callback for SpeechSync system. Implements SpeechSyncCallback interface.
 * Receives speech sync events and forwards to appropriate handlers.
 *
 * @param activity PrompterActivity instance
 */
public final class SpeechSyncEventListener implements SpeechSyncCallback {
    public final PrompterActivity activity;

    public SpeechSyncEventListener(PrompterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onModelLoadProgress(int progress) {
        activity.showMessage("加载模型 " + progress + "%");
    }

    @Override
    public void onStateChanged(RecognitionState state) {
        Log.d("PrompterActivity", "Recognition state changed: " + state);
    }

    @Override
    public void onError(String message) {
        Log.e("PrompterActivity", "Speech sync error: " + message);
        // Mode 1 makes StatusUpdateRunnable show the message as a toast instead of writing it into
        // the status view.
        activity.runOnUiThread(new StatusUpdateRunnable(activity, message, 1));
    }

    @Override
    public void onPartialResult(String text) {
        Log.d("PrompterActivity", "Partial result: " + text);
    }

    @Override
    public void onFinalResult(String text) {
        Log.d("PrompterActivity", "Final result: " + text);
    }

    @Override
    public void onMatchUpdate(int sentenceIndex, ScriptPreprocessor.Sentence sentence, float similarity) {
        Log.d("PrompterActivity", "Match update: index=" + sentenceIndex + ", similarity=" + similarity);
        // Highlighting is skipped when speechSyncOn is false or the event has no sentence. Once
        // the toggle's disable branch clears the flag, events that still arrive leave the script
        // text alone.
        if (!activity.speechSyncOn || sentence == null) return;
        if (activity.scriptContent.length() == 0) return;
        activity.runOnUiThread(
                new SentenceHighlightRunnable(activity, sentence));
    }

    @Override
    public void onPositionAdvanced(int oldIndex, int newIndex, ScriptPreprocessor.Sentence sentence) {
        Log.d("PrompterActivity", "Position advanced: " + oldIndex + " -> " + newIndex);
        // These are the same guards as in onMatchUpdate, and both events end in the same highlight
        // work.
        if (!activity.speechSyncOn || sentence == null) return;
        if (activity.scriptContent.length() == 0) return;
        activity.runOnUiThread(
                new SentenceHighlightRunnable(activity, sentence));
    }
}
