package menu;

import androidx.appcompat.view.menu.MenuBuilder;

/** Stand-in for AppCompat's CascadingMenuPopup.CascadingMenuInfo (private in AppCompat), a library internal that R8 merged into ads.adapter2.AdListenerAdapter; only what that merged class names, so its app part compiles. The app never calls it. */
public class CascadingMenuInfo {
    public MenuBuilder menu;
}
