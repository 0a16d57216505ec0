package tasks;

import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.TextView;

import com.zalvalix.android.speechsync.ScriptPreprocessor;
import com.zalvalix.android.ui.prompter.PrompterActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Work posted to the main looper, chosen by id: 5 runs a floating-reward-ad action (target is the
 * ad, arg the action); 8 (WeChat login) and 10 (WeChat pay) hand the result arg to the callback
 * target, and a callback already cleared (null) gets nothing; 11 marks the sentence speech sync
 * recognised (arg) in the prompter's script text (target) and scrolls to it.
 */
public final class MainThreadTask implements Runnable {
    public final Object target;
    public final int id;
    public final Object arg;

    public MainThreadTask(Object target, int id, Object arg) {
        this.target = target;
        this.id = id;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (id) {
            case 5:
                ((Function0) arg).invoke();
                return;
            case 11:
                highlight((PrompterActivity) target, (ScriptPreprocessor.Sentence) arg);
                return;
            default:
                if (target != null) {
                    ((Function1) target).invoke(arg);
                }
        }
    }

    private static void highlight(PrompterActivity activity, ScriptPreprocessor.Sentence sentence) {
        if (activity.isFinishing() || activity.binding == null) return;
        String text = activity.scriptContent;
        int start = Math.max(0, Math.min(sentence.getStartIndex(), text.length()));
        int end = Math.max(start, Math.min(sentence.getEndIndex(), text.length()));
        SpannableString marked = new SpannableString(text);
        marked.setSpan(new BackgroundColorSpan(0x80FFC107), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView scriptText = activity.binding.scriptText;
        scriptText.setText(marked);
        Layout layout = scriptText.getLayout();
        if (layout != null) {
            int lineTop = layout.getLineTop(layout.getLineForOffset(start));
            activity.binding.scrollView.smoothScrollTo(0, Math.max(0, scriptText.getTop() + lineTop - activity.binding.scrollView.getHeight() / 3));
        }
    }
}
