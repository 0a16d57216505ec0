package gdt;

import com.qq.e.ads.splash.SplashAD;

/** Stand-in for an internal of the GroMore GDT adapter that ads.adapter2.AdListenerAdapter names; only what that class names. The app never calls it. */
public class SplashAdHolder {
    public AdCallback callback;
    public SplashAD splashAd;
    public SplashAdData adData;
}
