package widget;

import menu.MenuBuilder;
import menu.MenuItemImpl;

/** Stand-in for AppCompat's MenuItemHoverListener, a library internal that R8 merged into ads.adapter2.AdListenerAdapter; only what that merged class names, so its app part compiles. The app never calls it. */
public interface MenuItemHoverListener {
    void onItemHoverEnter(MenuBuilder menu, MenuItemImpl item);

    void onItemHoverExit(MenuBuilder menu, MenuItemImpl item);
}
