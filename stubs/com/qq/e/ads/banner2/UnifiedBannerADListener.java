package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

/** Stand-in for a class of the Tencent GDT ad SDK (com.qq.e), which no public registry serves; only what the listener ads.adapter2.AdListenerAdapter names, which the app never calls. */
public interface UnifiedBannerADListener {
    void onNoAD(AdError adError);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();
}
