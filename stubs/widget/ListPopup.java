package widget;

import android.os.Handler;
import android.os.Looper;
import android.widget.PopupWindow;

/** Stand-in for library internals that an app class references (AppCompat's ListPopupWindow, in com.zalvalix.FloatingWindowTouchListener); the app never reaches this branch. */
public class ListPopup {
    public PopupWindow popup;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable delayedRunnable;
}
