package menu;

import androidx.appcompat.view.menu.MenuBuilder;

/** Stand-in for AppCompat's CascadingMenuPopup.CascadingMenuInfo (private in AppCompat), a library internal that ads.adapter2.AdListenerAdapter names; only what that class names, so it compiles. The app never calls it. */
public class CascadingMenuInfo {
    public MenuBuilder menu;
}
