package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/** Stand-in for a class of the Tencent GDT ad SDK (com.qq.e), which no public registry serves; only what the listener ads.adapter2.AdListenerAdapter names, which the app never calls. */
public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError adError);

    void onADPresent();

    void onADClicked();

    void onADTick(long remaining);

    void onADExposure();

    void onADLoaded(long expireTimestamp);
}
