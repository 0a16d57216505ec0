/*
 * Routes SDK initialization results by type: type 0 continues the interstitial flow, calling
 * InterstitialAds.loadAd on success and reporting SDK_NOT_READY on error, while every other type
 * only logs the outcome.
 */
package app.ads;

import android.util.Log;

import analytics.AdErrorCode;

public final class SdkInitCallback implements SdkInitListener {
    public final int type;

    public SdkInitCallback(int type) {
        this.type = type;
    }

    @Override public void onReady() {
        switch (type) {
            case 0:
                Log.i("InterstitialAd", "SDK初始化成功，开始加载广告");
                InterstitialAds.loadAd();
                return;
            default:
                Log.d("ZalvalixApp", "✅ Pangle SDK初始化成功！现在可以请求广告了");
                return;
        }
    }
    @Override public void onError(String error) {
        switch (type) {
            case 0:
                Log.e("InterstitialAd", "SDK初始化失败: " + error);
                // Going through reportFailure clears the interstitial state and hands the error
                // text to the pending callback.
                InterstitialAds.reportFailure(AdErrorCode.SDK_NOT_READY, "SDK初始化失败: " + error);
                return;
            default:
                Log.e("ZalvalixApp", "❌ Pangle SDK初始化失败: " + error);
                return;
        }
    }
}
