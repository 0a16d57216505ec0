package gdt;

import com.qq.e.ads.splash.SplashAD;
import mediation.AdLoaderBase;

/** Stand-in for an internal of the GroMore GDT adapter that ads.adapter2.AdListenerAdapter names; only what that class names. The app never calls it. */
public class SplashLoader extends PricedLoader {
    public AdCallback callback;
    public AdLoaderBase mediator;
    public SplashAD splashAd;
}
