package text;

import android.widget.TextView;

/** Stand-in for EmojiCompat's TextView helper, a library internal that R8 merged into ads.adapter2.AdListenerAdapter; only what that merged class names, so its app part compiles. The app never calls it. */
public class TextViewHelper {
    public final TextView textView;

    public TextViewHelper(TextView textView) {
        this.textView = textView;
    }
}
