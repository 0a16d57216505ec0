/*
 * Starts an ad load of one format, fixed per instance by the integer passed to the constructor.
 * Values 0 to 5 each pick a dedicated ad object, and any other value loads a splash ad. startLoad
 * first checks the context, and on a bad one either reports failure through notifyLoadFail or
 * simply returns. Otherwise it hands the request, the inherited bridgeCallback, a fresh ad object
 * and a reporter tagged with its own number to AppLog.loadAd. The splash path also reads a timeout
 * and a flag from the inherited slotConfig before the load starts.
 */
package ads.adapter;

import ads.adapter2.AdListenerAdapter;
import ads.adapter2.GdtActivityAd;
import ads.adapter2.GdtCheckedAd;
import ads.adapter2.GdtContextAd;
import ads.adapter2.GdtFullVideoAd;
import ads.adapter2.GdtInterstitialAd;
import ads.adapter2.GdtModeAd;
import ads.adapter2.GdtSplashAd;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import common.AppLog;

import config.ButtonHolder;

import gdt.AdLogger;
import gdt.AdReporter;

import java.util.function.Function;

import loaders.BaseAdLoader;

import support.CompatHolder;

public final class GdtAdLoader extends BaseAdLoader {
    /**
     * Set once in the constructor and branched on by every startLoad call, so one instance always
     * loads the same format.
     */
    public final int loaderType;

    public GdtAdLoader(int kind) {
        super();
        this.loaderType = kind;
    }

    @Override
    public final void startLoad(ButtonHolder request, Context context) {
        switch (loaderType) {
            case 0:
                // Cases 0, 2, 3 and the default reject any non-Activity context, including null,
                // with code 80006 before building anything.
                if (!(context instanceof Activity)) {
                    notifyLoadFail(80006, "context type error, context need activity");
                    return;
                }

                AppLog.loadAd(context, request, bridgeCallback, new GdtActivityAd(), new AdReporter(this, context, request, 4));
                return;

            case 1:
                // A null context makes cases 1 and 4 return without calling notifyLoadFail, so no
                // failure reaches the callback.
                if (context == null) {
                    return;
                }

                AppLog.loadAd(context, request, bridgeCallback, new GdtModeAd(0), new AdReporter(this, context, request, 5));
                return;

            case 2: {
                if (!(context instanceof Activity)) {
                    notifyLoadFail(80006, "context type error, context need activity");
                    return;
                }

                AppLog.logTag("TTMediationSDK", "GdtFullVideoLoader realLoader adnId:" + adnId());
                Function onError = bridgeCallback;
                GdtFullVideoAd adLoader = new GdtFullVideoAd();
                // The listener is attached before loadAd so it is in place when loading begins;
                // the full-video, interstitial and case 5 paths differ only in the CompatHolder
                // code (25, 26, 29) and the reporter number.
                adLoader.listener = new CompatHolder(25, adLoader);
                // This reporter takes request before context, as in cases 3 and 5, whereas cases
                // 0, 1 and 4 pass context first.
                AppLog.loadAd(context, request, onError, adLoader, new AdReporter(this, request, context, 6));
                return;
            }

            case 3: {
                if (!(context instanceof Activity)) {
                    notifyLoadFail(80006, "context type error, context need activity");
                    return;
                }

                AppLog.logTag("TTMediationSDK", "GdtInterstitialLoader realLoader adnId:" + adnId());
                Function onError = bridgeCallback;
                GdtInterstitialAd adLoader = new GdtInterstitialAd();
                adLoader.listener = new CompatHolder(26, adLoader);
                AppLog.loadAd(context, request, onError, adLoader, new AdReporter(this, request, context, 7));
                return;
            }

            case 4:
                if (context == null) {
                    return;
                }

                AppLog.loadAd(context, request, bridgeCallback, new GdtContextAd(), new AdReporter(this, context, request, 8));
                return;

            case 5: {
                if (context == null) {
                    // Unlike cases 1 and 4, a null context here is reported, with code 80001.
                    notifyLoadFail(80001, "context is null or adSlotValueSet is null");
                } else {
                    Function onError = bridgeCallback;
                    GdtCheckedAd adLoader = new GdtCheckedAd();
                    adLoader.listener = new CompatHolder(29, adLoader);
                    AppLog.loadAd(context, request, onError, adLoader, new AdReporter(this, request, context, 9));
                }
                return;
            }

            default: {
                if (!(context instanceof Activity)) {
                    notifyLoadFail(80006, "context type error, context need activity");
                    return;
                }

                AppLog.logTag("TTMediationSDK", "GdtSplashLoader realLoader adnId:" + adnId());

                if (context == null) {
                    notifyLoadFail(80001, "context is null or adSlotValueSet is null");
                    return;
                }

                Object oldAdData = slotConfig;

                // Stays 3000 when slotConfig or its slotParams is null; otherwise key 17 is read
                // with 3000 as the fallback, so a stored 5000 gives 5000 and an absent key gives
                // 3000.
                int timeoutMs = 3000;
                if (oldAdData != null) {
                    SparseArray slotMap = ((ButtonHolder) oldAdData).slotParams;
                    if (slotMap != null) {
                        timeoutMs = ((Integer) AdLogger.valueAs(slotMap.get(17), Integer.class, 3000)).intValue();
                    }
                }

                // The flag defaults to false unless slotConfig has customParams holding key 8446.
                oldAdData = slotConfig;
                boolean hasCountdown = false;
                if (oldAdData != null) {
                    SparseArray customMap = ((ButtonHolder) oldAdData).customParams;
                    if (customMap != null) {
                        hasCountdown = ((Boolean) AdLogger.valueAs(customMap.get(8446), Boolean.class, Boolean.FALSE)).booleanValue();
                    }
                }

                Function onError = bridgeCallback;
                GdtSplashAd adLoader = new GdtSplashAd();
                adLoader.listener = new AdListenerAdapter(0, adLoader);
                // Splash uses SplashLoadTask instead of AdReporter, so the timeout and flag read
                // above travel with the load.
                AppLog.loadAd(context, request, onError, adLoader, new SplashLoadTask(this, request, context, timeoutMs, hasCountdown));
                return;
            }
        }
    }
}
