package gdt;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import mediation.AdLoaderBase;

/** Stand-in for an internal of the GroMore GDT adapter that ads.adapter2.AdListenerAdapter names; only what that class names. The app never calls it. */
public class InterstitialLoader extends PricedLoader {
    public AdCallback callback;
    public AdLoaderBase mediator;
    public UnifiedInterstitialAD interstitialAd;
    public int renderType;

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }
}
