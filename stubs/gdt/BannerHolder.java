package gdt;

import com.qq.e.ads.banner2.UnifiedBannerView;

/** Stand-in for an internal of the GroMore GDT adapter that ads.adapter2.AdListenerAdapter names; only what that class names. The app never calls it. */
public class BannerHolder extends PricedLoader {
    public AdCallback callback;
    public boolean finished;
    public UnifiedBannerView bannerView;
    public BannerLoader loader;

    public void applyEcpmLevel(String level) {
        setEcpmLevel(level);
    }
}
