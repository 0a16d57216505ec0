package prompter.handlers;

import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalvalix.android.speechsync.ScriptPreprocessor;
import com.zalvalix.android.ui.prompter.PrompterActivity;

/**
 * Marks the sentence speech sync matched in the script text and scrolls it to the upper third of
 * the screen. Must run on the main thread.
 */
public final class SentenceHighlightRunnable implements Runnable {
    public final PrompterActivity activity;
    public final ScriptPreprocessor.Sentence sentence;

    public SentenceHighlightRunnable(PrompterActivity activity, ScriptPreprocessor.Sentence sentence) {
        this.activity = activity;
        this.sentence = sentence;
    }

    @Override
    public void run() {
        // Sync may have been switched off since this was posted.
        if (!activity.speechSyncOn) return;
        String content = activity.scriptContent;
        int start = Math.max(0, sentence.getStartIndex());
        int end = Math.min(content.length(), sentence.getEndIndex());
        if (start >= end) return;
        SpannableString text = new SpannableString(content);
        text.setSpan(new BackgroundColorSpan(Color.parseColor("#80FFC107")), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView scriptText = activity.binding.scriptText;
        scriptText.setText(text);
        Layout layout = scriptText.getLayout();
        if (layout == null) return;
        ScrollView scrollView = activity.binding.scrollView;
        int lineTop = layout.getLineTop(layout.getLineForOffset(start));
        int y = scriptText.getTop() + scriptText.getTotalPaddingTop() + lineTop - scrollView.getHeight() / 3;
        scrollView.smoothScrollTo(0, Math.max(0, y));
    }
}
