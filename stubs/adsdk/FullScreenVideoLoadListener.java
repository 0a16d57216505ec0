package adsdk;

import com.adsdk.video.FullScreenVideoAd;

/** Stand-in for Pangle's TTAdNative.FullScreenVideoAdListener (see {@link AdSdk}). */
public interface FullScreenVideoLoadListener {
    void onError(int code, String message);

    void onFullScreenVideoAdLoad(FullScreenVideoAd ad);

    void onFullScreenVideoCached(FullScreenVideoAd ad);
}
