package adsdk;

/** Stand-in for Pangle's TTFullScreenVideoAd.FullScreenVideoAdInteractionListener (see {@link AdSdk}). */
public interface FullScreenVideoInteractionListener {
    void onAdShow();

    void onAdVideoBarClick();

    void onAdClose();

    void onVideoComplete();

    void onSkippedVideo();
}
