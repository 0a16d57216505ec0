package appbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import androidx.core.view.WindowInsetsCompat;

/** Stand-in for library internals that an app class references (the insets handling of Material's AppBarLayout, whose lastInsets and statusBarForeground are private and getTopInset package-private, in ads.adapter2.AdListenerAdapter); the app never reaches this branch. */
public class AppBarLayout extends LinearLayout {
    public WindowInsetsCompat lastInsets;
    public Drawable statusBarForeground;

    public AppBarLayout(Context context) {
        super(context);
    }

    public int getTopInset() {
        return lastInsets != null ? lastInsets.getSystemWindowInsetTop() : 0;
    }
}
