package gdt;

/** Stand-in for an internal of the GroMore GDT adapter merged into ads.adapter2.AdListenerAdapter; only what that class names. The app never calls it. */
public class AdCache {
}
