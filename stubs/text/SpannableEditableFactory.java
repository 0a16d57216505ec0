package text;

import android.text.Editable;

/** Stand-in for EmojiCompat's EmojiEditableFactory, a library internal that app.reward.RewardCallbackHolder names; only what that class names, so it compiles. The app never calls it. */
public class SpannableEditableFactory extends Editable.Factory {
    public static final Object LOCK = new Object();
    public static volatile SpannableEditableFactory instance;
    public static Class<?> watcherClass;
}
