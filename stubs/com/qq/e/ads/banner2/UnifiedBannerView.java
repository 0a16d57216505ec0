package com.qq.e.ads.banner2;

/** Stand-in for a class of the Tencent GDT ad SDK (com.qq.e), which no public registry serves; only what the listener ads.adapter2.AdListenerAdapter names, which the app never calls. */
public class UnifiedBannerView {

    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return null;
    }
}
