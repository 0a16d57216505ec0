package com.adsdk.video;

import adsdk.AdSdk;
import adsdk.FullScreenVideoInteractionListener;

import android.app.Activity;
import android.os.Handler;

import app.mediation.MediationAdManager;

/**
 * Stand-in for Pangle's TTFullScreenVideoAd (see adsdk.AdSdk): shows at once (onAdShow), then
 * after AdSdk.videoMillis completes and closes.
 */
public class FullScreenVideoAd {
    public final String codeId;
    private final MediationAdManager mediationManager;
    private FullScreenVideoInteractionListener listener;

    public FullScreenVideoAd(String codeId) {
        this.codeId = codeId;
        this.mediationManager = new MediationAdManager(codeId);
    }

    public MediationAdManager getMediationManager() {
        return mediationManager;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the activity and displays nothing, unlike Pangle, which opens its full-screen player
     * there.
     */
    public void showFullScreenVideoAd(Activity activity) {
        final FullScreenVideoInteractionListener l = listener;
        if (l == null) return;
        Handler handler = AdSdk.handler();
        handler.post(l::onAdShow);
        handler.postDelayed(() -> {
            l.onVideoComplete();
            l.onAdClose();
        }, AdSdk.videoMillis);
    }
}
