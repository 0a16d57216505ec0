package menu;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;

/** Stand-in for AppCompat's CascadingMenuPopup (package-private in AppCompat), a library internal that ads.adapter2.AdListenerAdapter names; only what that class names, so it compiles. The app never calls it. */
public class CascadingMenuPopup {
    public final Handler subMenuHoverHandler = new Handler(Looper.getMainLooper());
    public final ArrayList showingMenus = new ArrayList();
}
