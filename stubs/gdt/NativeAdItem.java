package gdt;

import com.qq.e.ads.nativ.NativeUnifiedADData;

/** Stand-in for an internal of the GroMore GDT adapter that ads.adapter2.AdListenerAdapter names; only what that class names. The app never calls it. */
public class NativeAdItem {
    public final BannerLoader loader;
    public final NativeUnifiedADData data;
    public final Object config;
    public final AdCallback callback;

    public NativeAdItem(BannerLoader loader, NativeUnifiedADData data, Object config, AdCallback callback) {
        this.loader = loader;
        this.data = data;
        this.config = config;
        this.callback = callback;
    }
}
