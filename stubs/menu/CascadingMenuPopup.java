package menu;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;

/** Stand-in for AppCompat's CascadingMenuPopup (package-private in AppCompat), a library internal that R8 merged into ads.adapter2.AdListenerAdapter; only what that merged class names, so its app part compiles. The app never calls it. */
public class CascadingMenuPopup {
    public final Handler subMenuHoverHandler = new Handler(Looper.getMainLooper());
    public final ArrayList showingMenus = new ArrayList();
}
