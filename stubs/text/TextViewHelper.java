package text;

import android.widget.TextView;

/** Stand-in for EmojiCompat's TextView helper, a library internal that ads.adapter2.AdListenerAdapter names; only what that class names, so it compiles. The app never calls it. */
public class TextViewHelper {
    public final TextView textView;

    public TextViewHelper(TextView textView) {
        this.textView = textView;
    }
}
