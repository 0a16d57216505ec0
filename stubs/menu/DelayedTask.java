package menu;

import android.view.MenuItem;
import androidx.appcompat.view.menu.MenuBuilder;

/** Stand-in for AppCompat's delayed sub-menu opener of CascadingMenuPopup, a library internal that ads.adapter2.AdListenerAdapter names; only what that class names, so it compiles. The app never calls it. */
public class DelayedTask implements Runnable {
    public final Object owner;
    public final CascadingMenuInfo nextInfo;
    public final MenuItem item;
    public final MenuBuilder menu;
    public final int kind;

    public DelayedTask(Object owner, CascadingMenuInfo nextInfo, MenuItem item, MenuBuilder menu, int kind) {
        this.owner = owner;
        this.nextInfo = nextInfo;
        this.item = item;
        this.menu = menu;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
