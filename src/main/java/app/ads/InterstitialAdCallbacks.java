package app.ads;

import adsdk.FullScreenVideoInteractionListener;
import adsdk.FullScreenVideoLoadListener;

import analytics.AdErrorCode;

import android.util.Log;

import app.adsdk.SdkStartCallback;

import com.adsdk.video.FullScreenVideoAd;

/**
 * Ad SDK callbacks of the home interstitial (InterstitialAds), by kind. 16: the SDK start answer,
 * after which the ad is requested (also when start failed, as the rewarded-video manager does).
 * 17: the load answer: the ad is kept and, once cached, shown if a show was asked for; a load
 * error is reported. 18: the show: showing ends when the ad closes.
 */
public final class InterstitialAdCallbacks implements SdkStartCallback, FullScreenVideoLoadListener, FullScreenVideoInteractionListener {
    public final int kind;

    public InterstitialAdCallbacks(int kind) {
        this.kind = kind;
    }

    @Override
    public void onSdkStart() {
        Log.i("InterstitialAd", "TTAdSdk.start() 成功，开始加载插屏广告");
        InterstitialAds.loadInterstitial();
    }

    @Override
    public void onSdkStartError(int code, String message) {
        Log.w("InterstitialAd", "TTAdSdk.start() 失败: code=" + code + ", msg=" + message + "，仍尝试加载");
        InterstitialAds.loadInterstitial();
    }

    @Override
    public void onError(int code, String message) {
        Log.e("InterstitialAd", "插屏广告加载失败: code=" + code + ", msg=" + message);
        InterstitialAds.loading = false;
        InterstitialAds.reportFailure(AdErrorCode.LOAD_ERROR, "加载失败: " + message);
    }

    @Override
    public void onFullScreenVideoAdLoad(FullScreenVideoAd ad) {
        Log.i("InterstitialAd", "插屏广告加载成功");
        InterstitialAds.ad = ad;
    }

    @Override
    public void onFullScreenVideoCached(FullScreenVideoAd ad) {
        Log.i("InterstitialAd", "插屏广告缓存完成");
        InterstitialAds.ad = ad;
        InterstitialAds.adReady = true;
        InterstitialAds.loading = false;
        if (InterstitialAds.showRequested) {
            InterstitialAds.showRequested = false;
            InterstitialAds.showAd();
        }
    }

    @Override
    public void onAdShow() {
        Log.i("InterstitialAd", "插屏广告展示");
    }

    @Override
    public void onAdVideoBarClick() {
    }

    @Override
    public void onAdClose() {
        Log.i("InterstitialAd", "插屏广告关闭");
        InterstitialAds.showing = false;
        InterstitialAds.ad = null;
        InterstitialAds.adReady = false;
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onSkippedVideo() {
    }
}
