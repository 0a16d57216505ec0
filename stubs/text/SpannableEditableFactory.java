package text;

import android.text.Editable;

/** Stand-in for EmojiCompat's EmojiEditableFactory, a library internal that R8 merged into app.reward.RewardCallbackHolder; only what that merged class names, so its app part compiles. The app never calls it. */
public class SpannableEditableFactory extends Editable.Factory {
    public static final Object LOCK = new Object();
    public static volatile SpannableEditableFactory instance;
    public static Class<?> watcherClass;
}
