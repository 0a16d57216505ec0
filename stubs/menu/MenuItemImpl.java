package menu;

/** Stand-in for AppCompat's MenuItemImpl, a library internal that R8 merged into ads.adapter2.AdListenerAdapter; only what that merged class names, so its app part compiles. The app never calls it. */
public class MenuItemImpl {
}
