package gdt;

import mediation.AdLoaderBase;

/** Stand-in for an internal of the GroMore GDT adapter that ads.adapter2.AdListenerAdapter names; only what that class names. The app never calls it. */
public class BannerLoader {
    public AdCallback adCallback;
    public Object config;
    public AdLoaderBase mediator;
}
