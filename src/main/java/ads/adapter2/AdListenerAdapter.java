/*
 * Adapts one object to many callback interfaces: the ad SDK's splash, banner, interstitial,
 * native, reward-video and dialog listeners, a menu hover listener, a window-insets listener,
 * rewarded-ad result callbacks for two fragments, and small persistence helpers. The int kind
 * chosen at construction decides which class each callback casts target to, and the switch in a
 * method picks the branch for that kind. Methods without a switch always cast target to one fixed
 * class, so a callback must only reach an adapter built with a matching target, or the cast throws
 * ClassCastException. Most ad callbacks either send a SparseArray message to the target's bridge
 * callback, skipping it when that callback is null, or report load success or failure to the
 * target's mediator. Before a success is reported, the mediator's pricing mode decides whether a
 * price or a price level is recorded.
 */
package ads.adapter2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import app.ai.result.AICopywriteFragment;
import analytics.AdErrorCode;
import analytics.AdEventFactory;
import analytics.AdEventType;
import analytics.AnalyticsTracker;
import gdt.AdLogger;
import gdt.AdReporter;
import app.reward.RewardCallbackHolder;
import app.safety.data.PendingSmsRequest;
import app.safety.tab.RewardCoroutine;
import app.safety.tab.RewardToastRunnable;
import app.safety.tab.SafetyCheckInFragment;
import kotlin.text.StringsKt;

import appbar.AppBarLayout;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.dfa.GDTAppDialogClickListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.concurrent.ThreadFactory;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import gdt.AppDialogHolder;
import gdt.BannerHolder;
import gdt.BannerLoader;
import gdt.AdErrorWrapper;
import gdt.BridgeMessages;
import gdt.FeedLoader;
import gdt.InterstitialLoader;
import gdt.NativeAdItem;
import gdt.RewardVideoLoader;
import gdt.SplashAdData;
import gdt.SplashAdHolder;
import gdt.SplashLoader;
import gdt.VideoLoader;

import gdt.ContextHelper;

import okhttp3.Route;

import gdt.NativeAdInfo;

import gdt.LoaderBase;

import java.util.Collections;
import java.util.Objects;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import mediation.AdLoaderBase;

import menu.CascadingMenuInfo;
import menu.CascadingMenuPopup;
import menu.DelayedTask;
import androidx.appcompat.view.menu.MenuBuilder;
import android.view.MenuItem;

import gdt.AdNetwork;

import gdt.LoadCallback;

import gdt.AdCache;
import gdt.AdPresenter;
import gdt.AdSession;

import gdt.AdSlotInfo;

import gdt.AppConfig;
import gdt.AppLog;

import text.TextViewHelper;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import gdt.ComponentBundle;
import androidx.appcompat.widget.MenuItemHoverListener;

public final class AdListenerAdapter implements SplashADListener, NativeExpressMediaListener, NativeADUnifiedListener, UnifiedBannerADListener, GDTAppDialogClickListener, UnifiedInterstitialADListener, RewardVideoADListener, LoadCallback, MenuItemHoverListener, OnApplyWindowInsetsListener {
    /**
     * Selects the branch in every switching method; the same value must match the runtime class of
     * target.
     */
    public final int kind;
    /**
     * The object that callbacks act on; depending on kind it is a loader, holder, fragment, view,
     * map, executor, set or SharedPreferences.
     */
    public final Object target;

    /**
     * Kind 11 keeps a read-only map over a HashMap copy of appConfig.values, so later changes to
     * that source map are not seen through it.
     */
    public AdListenerAdapter(AppConfig appConfig) {
        this.kind = 11;
        this.target = Collections.unmodifiableMap(new HashMap(appConfig.values));
    }

    /**
     * Kind 25 wraps the context in a ContextHelper built with the fixed argument 1.
     */
    public AdListenerAdapter(Context context) {
        this.kind = 25;
        this.target = new ContextHelper(context, 1);
    }

    /**
     * Kind 10 builds a cached-style pool: no core threads, no thread cap, and a SynchronousQueue
     * that stores nothing, so each task is handed straight to an idle thread or a new one; threads
     * idle for 60 seconds exit.
     */
    public AdListenerAdapter(ThreadFactory threadFactory) {
        this.kind = 10;
        this.target = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), threadFactory);
    }

    /**
     * Kind 20 wraps the EditText in a RewardCallbackHolder.
     */
    public AdListenerAdapter(EditText target) {
        this.kind = 20;
        this.target = new RewardCallbackHolder(target);
    }

    /**
     * Kind 21 wraps the TextView in a TextViewHelper.
     */
    public AdListenerAdapter(TextView target) {
        this.kind = 21;
        this.target = new TextViewHelper(target);
    }

    /**
     * General form used for every other kind; the caller must pass a target whose class matches
     * what the methods expect for that kind.
     */
    public AdListenerAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 14 starts with an empty insertion-ordered set, which removeRoute later casts and edits.
     */
    public AdListenerAdapter() {
        this.kind = 14;
        this.target = new LinkedHashSet();
    }

    /**
     * Builds the SharedPreferences key for one slot and mode, e.g. slot 2 and mode "sms" give
     * "pending_2_sms"; load, save and clear all use it, so they meet on the same entry.
     */
    public static String pendingKey(int slot, String mode) {
        return "pending_" + slot + "_" + mode;
    }

    /**
     * Kind 22 builds an AdPresenter from the loader's slot info and reporter; any other kind
     * treats target as a ComponentBundle and builds an AdSession from its four networks, two
     * caches and reporter, in that argument order.
     */
    @Override
    public Object get() {
        switch (this.kind) {
            case 22:
                LoaderBase loaderBase = (LoaderBase) this.target;
                return new AdPresenter((AdSlotInfo) loaderBase.slotInfo, (AdReporter) loaderBase.reporter);
            default:
                ComponentBundle componentBundle = (ComponentBundle) this.target;
                return new AdSession((AdNetwork) componentBundle.firstNetwork, (AdNetwork) componentBundle.secondNetwork, (AdNetwork) componentBundle.thirdNetwork, (AdNetwork) componentBundle.fourthNetwork, (AdCache) componentBundle.firstCache, (AdCache) componentBundle.secondCache, (AdReporter) componentBundle.reporter);
        }
    }

    @Override
    public void onItemHoverEnter(MenuBuilder menu, MenuItem item) {
        // Passing a null token to removeCallbacksAndMessages drops every pending hover task on
        // this handler, so only the most recently hovered item can open a submenu.
        CascadingMenuPopup popup = (CascadingMenuPopup) this.target;
        Handler handler = popup.subMenuHoverHandler;
        handler.removeCallbacksAndMessages(null);
        ArrayList showingMenus = popup.showingMenus;
        int size = showingMenus.size();
        int index = 0;
        // Linear search by reference for the hovered menu among the menus now shown; the index
        // becomes -1 when it is not found.
        while (true) {
            if (index >= size) {
                index = -1;
                break;
            }
            if (menu == ((CascadingMenuInfo) showingMenus.get(index)).menu) {
                break;
            }
            index++;
        }
        // A hover in a menu that is no longer shown schedules nothing.
        if (index == -1) {
            return;
        }
        index++;
        // The entry after the hovered menu, or null when the hovered menu is the last one; with
        // shown menus [A, B], hovering in A gives B and hovering in B gives null.
        CascadingMenuInfo nextInfo = index < showingMenus.size() ? (CascadingMenuInfo) showingMenus.get(index) : null;
        DelayedTask delayedTask = new DelayedTask(this, nextInfo, item, menu, 1);
        // Open the sub menu after a short hover delay
        long uptime = SystemClock.uptimeMillis() + 200L;
        // The menu is the token of the posted task, which lets onItemHoverExit cancel just this
        // menu's pending task.
        popup.subMenuHoverHandler.postAtTime(delayedTask, menu, uptime);
    }

    @Override
    public void onItemHoverExit(MenuBuilder menu, MenuItem item) {
        ((CascadingMenuPopup) this.target).subMenuHoverHandler.removeCallbacksAndMessages(menu);
    }

    @Override
    public void onADClick() {
        // Reward-video click: the message gets its event code from BridgeMessages.put together
        // with the two fixed keys that the hand-built messages in onADLoaded and onNoAD also set.
        RewardVideoLoader rewardVideoLoader = (RewardVideoLoader) this.target;
        if (rewardVideoLoader.adCallback != null) {
            SparseArray message = new SparseArray();
            BridgeMessages.put(8115, message, -99999987, -99999985, Void.class);
            rewardVideoLoader.adCallback.apply(message);
        }
    }

    @Override
    public void onADClicked() {
        // Each branch sends a click event to its owner's callback; the banner, interstitial and
        // splash-loader branches share one code, while the splash-holder branch uses its own code
        // range.
        switch (this.kind) {
            case 0:
                AdLogger.log("onADClicked");
                // adData is only created in onADLoaded, so a click arriving before a load, or
                // while no callback was set then, is dropped.
                SplashAdData splashAdData = ((SplashAdHolder) this.target).adData;
                if (splashAdData != null && splashAdData.callback != null) {
                    SparseArray message = new SparseArray();
                    BridgeMessages.put(60004, message, -99999987, -99999985, Void.class);
                    splashAdData.callback.apply(message);
                    return;
                }
                return;
            case 5:
                BannerHolder bannerHolder = (BannerHolder) this.target;
                if (bannerHolder.callback != null) {
                    SparseArray message = new SparseArray();
                    BridgeMessages.put(1009, message, -99999987, -99999985, Void.class);
                    bannerHolder.callback.apply(message);
                    return;
                }
                return;
            case 7:
                AppLog.debug("GdtInterstitialLoader onADClicked");
                InterstitialLoader interstitialLoader = (InterstitialLoader) this.target;
                if (interstitialLoader.callback != null) {
                    SparseArray message = new SparseArray();
                    BridgeMessages.put(1009, message, -99999987, -99999985, Void.class);
                    interstitialLoader.callback.apply(message);
                    return;
                }
                return;
            default:
                AppLog.debug("GdtSplashLoader onADClicked");
                SplashLoader splashLoader = (SplashLoader) this.target;
                if (splashLoader.callback != null) {
                    SparseArray message = new SparseArray();
                    BridgeMessages.put(1009, message, -99999987, -99999985, Void.class);
                    splashLoader.callback.apply(message);
                    return;
                }
                return;
        }
    }

    @Override
    public void onADClose() {
        // Close event for the reward video, sent only when a callback is attached.
        RewardVideoLoader rewardVideoLoader = (RewardVideoLoader) this.target;
        if (rewardVideoLoader.adCallback != null) {
            SparseArray message = new SparseArray();
            BridgeMessages.put(8116, message, -99999987, -99999985, Void.class);
            rewardVideoLoader.adCallback.apply(message);
        }
    }

    @Override
    public void onADClosed() {
        // Kind 5 reports the banner close; every other kind reaching this method is treated as an
        // interstitial loader, and both use the same event code.
        switch (this.kind) {
            case 5:
                BannerHolder bannerHolder = (BannerHolder) this.target;
                if (bannerHolder.callback != null) {
                    SparseArray message = new SparseArray();
                    BridgeMessages.put(1014, message, -99999987, -99999985, Void.class);
                    bannerHolder.callback.apply(message);
                    return;
                }
                return;
            default:
                AppLog.debug("GdtInterstitialLoader onADClosed");
                InterstitialLoader interstitialLoader = (InterstitialLoader) this.target;
                if (interstitialLoader.callback != null) {
                    SparseArray message = new SparseArray();
                    BridgeMessages.put(1014, message, -99999987, -99999985, Void.class);
                    interstitialLoader.callback.apply(message);
                    return;
                }
                return;
        }
    }

    @Override
    public void onADDismissed() {
        // Kind 0 uses the adData made at load time, so a dismissal before any load is dropped;
        // other kinds report through the splash loader's own callback.
        switch (this.kind) {
            case 0:
                AdLogger.log("onADDismissed");
                SplashAdData splashAdData = ((SplashAdHolder) this.target).adData;
                if (splashAdData != null && splashAdData.callback != null) {
                    SparseArray message = new SparseArray();
                    BridgeMessages.put(60013, message, -99999987, -99999985, Void.class);
                    splashAdData.callback.apply(message);
                    return;
                }
                return;
            default:
                AppLog.debug("GdtSplashLoader onADDismissed");
                SplashLoader splashLoader = (SplashLoader) this.target;
                if (splashLoader.callback != null) {
                    SparseArray message = new SparseArray();
                    BridgeMessages.put(1011, message, -99999987, -99999985, Void.class);
                    splashLoader.callback.apply(message);
                    return;
                }
                return;
        }
    }

    @Override
    public void onADExpose() {
    }

    @Override
    public void onADExposure() {
        // Exposure uses the same four branches as onADClicked, with the same split between the
        // splash-holder code range and the shared code.
        switch (this.kind) {
            case 0:
                AdLogger.log("onADExposure");
                SplashAdData splashAdData = ((SplashAdHolder) this.target).adData;
                if (splashAdData != null && splashAdData.callback != null) {
                    SparseArray message = new SparseArray();
                    BridgeMessages.put(60009, message, -99999987, -99999985, Void.class);
                    splashAdData.callback.apply(message);
                    return;
                }
                return;
            case 5:
                BannerHolder bannerHolder = (BannerHolder) this.target;
                if (bannerHolder.callback != null) {
                    SparseArray message = new SparseArray();
                    BridgeMessages.put(1008, message, -99999987, -99999985, Void.class);
                    bannerHolder.callback.apply(message);
                    return;
                }
                return;
            case 7:
                AppLog.debug("GdtInterstitialLoader onADExposure");
                InterstitialLoader interstitialLoader = (InterstitialLoader) this.target;
                if (interstitialLoader.callback != null) {
                    SparseArray message = new SparseArray();
                    BridgeMessages.put(1008, message, -99999987, -99999985, Void.class);
                    interstitialLoader.callback.apply(message);
                    return;
                }
                return;
            default:
                AppLog.print("TMe", "GdtSplashLoader onADExposure");
                SplashLoader splashLoader = (SplashLoader) this.target;
                if (splashLoader.callback != null) {
                    SparseArray message = new SparseArray();
                    BridgeMessages.put(1008, message, -99999987, -99999985, Void.class);
                    splashLoader.callback.apply(message);
                    return;
                }
                return;
        }
    }

    @Override
    public void onADLeftApplication() {
        // Kind 5 reports banner events, and any other kind is cast to an interstitial loader.
        switch (this.kind) {
            case 5:
                BannerHolder bannerHolder = (BannerHolder) this.target;
                if (bannerHolder.callback != null) {
                    SparseArray message = new SparseArray();
                    BridgeMessages.put(1016, message, -99999987, -99999985, Void.class);
                    bannerHolder.callback.apply(message);
                    return;
                }
                return;
            default:
                AppLog.print("TMe", "GdtInterstitialLoader onADLeftApplication");
                InterstitialLoader interstitialLoader = (InterstitialLoader) this.target;
                if (interstitialLoader.callback != null) {
                    SparseArray message = new SparseArray();
                    BridgeMessages.put(1016, message, -99999987, -99999985, Void.class);
                    interstitialLoader.callback.apply(message);
                    return;
                }
                return;
        }
    }

    @Override
    public void onADLoad() {
        // Success needs a loaded ad object; with none, a load error with code 80001 is reported
        // instead.
        RewardVideoLoader rewardVideoLoader = (RewardVideoLoader) this.target;
        if (rewardVideoLoader.rewardVideoAd != null) {
            // Client bidding reports the numeric price, with -1 turned into 0.0; price-level mode
            // reports the level; with neither mode the mediator is told no bidding was used before
            // the success call.
            if (rewardVideoLoader.mediator.isClientBidding()) {
                double ecpm = rewardVideoLoader.rewardVideoAd.getECPM();
                if (ecpm == -1) {
                    ecpm = 0.0d;
                }
                rewardVideoLoader.setEcpm(ecpm);
            } else if (rewardVideoLoader.mediator.isEcpmLevelMode()) {
                rewardVideoLoader.setEcpmLevel(rewardVideoLoader.rewardVideoAd.getECPMLevel());
            } else {
                rewardVideoLoader.mediator.onNoBidding();
            }
            rewardVideoLoader.mediator.onLoadSuccess(rewardVideoLoader, rewardVideoLoader.adCallback);
            return;
        }
        rewardVideoLoader.mediator.onLoadError(80001, "load\u6210\u529f\u4f46\u5e7f\u544a\u4e3a\u7a7a");
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        // Kind 0 passes the raw SDK result to a holder callback; other kinds check freshness and
        // pricing and then report to the mediator.
        switch (this.kind) {
            case 0:
                AdLogger.log("onADLoaded expireTimestamp = " + expireTimestamp);
                SplashAdHolder splashAdHolder = (SplashAdHolder) this.target;
                if (splashAdHolder.callback != null) {
                    // Creates the SplashAdData once and keeps it on the holder; the later click,
                    // exposure and dismiss callbacks read it from there and stay silent while it
                    // is null.
                    if (splashAdHolder.adData == null) {
                        SplashAD splashAd = splashAdHolder.splashAd;
                        SplashAdData splashAdData = new SplashAdData(1);
                        splashAdData.splashAd = splashAd;
                        splashAdData.holder = splashAdHolder;
                        splashAdHolder.adData = splashAdData;
                    }
                    // Built by hand rather than through BridgeMessages.put because it also carries
                    // the ad data and the expiry timestamp under their own keys.
                    SparseArray message = new SparseArray();
                    message.put(-99999987, 60000);
                    message.put(-99999985, null);
                    message.put(50005, splashAdHolder.adData);
                    message.put(50012, Long.valueOf(expireTimestamp));
                    splashAdHolder.callback.apply(message);
                    return;
                }
                return;
            default:
                AppLog.debug("GdtSplashLoader onADLoaded");
                // Time left before expiry, measured against elapsedRealtime, so the timestamp is
                // taken to use that clock; e.g. now 100000 and expiry 100800 leave 800 ms, which
                // fails the check below.
                long remaining = expireTimestamp - SystemClock.elapsedRealtime();
                SplashLoader splashLoader = (SplashLoader) this.target;
                SplashAD splashAd = splashLoader.splashAd;
                AdLoaderBase mediator = splashLoader.mediator;
                // A load is only accepted with an ad object and more than one second before
                // expiry; otherwise the mediator gets error 80001.
                if (splashAd != null && remaining > 1000) {
                    if (mediator.isClientBidding()) {
                        double ecpm = splashLoader.splashAd.getECPM();
                        if (ecpm == -1) {
                            ecpm = 0.0d;
                        }
                        splashLoader.setEcpm(ecpm);
                        AppLog.print("TMe", "GdtSplashLoader GDT_clientBidding splash 返回的 cpm价格：" + splashLoader.splashAd.getECPM());
                    } else if (mediator.isEcpmLevelMode()) {
                        splashLoader.setEcpmLevel(splashLoader.splashAd.getECPMLevel());
                        AppLog.print("TMe", "GdtSplashLoader GDT_多阶底价 splash 返回的 价格标签：" + splashLoader.splashAd.getECPMLevel());
                    }
                    mediator.onLoadSuccess(splashLoader, splashLoader.callback);
                    return;
                }
                mediator.onLoadError(80001, "暂无广告");
                return;
        }
    }

    @Override
    public void onADOpened() {
        // Opened event for the interstitial, sent only when a callback is attached.
        AppLog.debug("GdtInterstitialLoader onADOpened");
        InterstitialLoader interstitialLoader = (InterstitialLoader) this.target;
        if (interstitialLoader.callback != null) {
            SparseArray message = new SparseArray();
            BridgeMessages.put(1015, message, -99999987, -99999985, Void.class);
            interstitialLoader.callback.apply(message);
        }
    }

    @Override
    public void onADPresent() {
    }

    @Override
    public void onADReceive() {
        switch (this.kind) {
            case 5:
                BannerHolder bannerHolder = (BannerHolder) this.target;
                // The finished flag lets only the first of onADReceive or onNoAD reach the
                // mediator; later calls for the same banner are ignored.
                if (!bannerHolder.finished) {
                    bannerHolder.finished = true;
                    UnifiedBannerView unifiedBannerView = bannerHolder.bannerView;
                    BannerLoader bannerLoader = bannerHolder.loader;
                    // Without a banner view, no price is recorded, but success is still reported.
                    if (unifiedBannerView != null) {
                        if (bannerLoader.mediator.isClientBidding()) {
                            int ecpm = bannerHolder.bannerView.getECPM();
                            // The banner price is an int, and any value of zero or below,
                            // including -1, is reported as 0.
                            if (ecpm <= 0) {
                                ecpm = 0;
                            }
                            bannerHolder.setEcpm(ecpm);
                        } else if (bannerLoader.mediator.isEcpmLevelMode()) {
                            bannerHolder.applyEcpmLevel(bannerHolder.bannerView.getECPMLevel());
                        }
                    }
                    bannerLoader.mediator.onLoadSuccess(bannerHolder, bannerHolder.callback);
                    return;
                }
                return;
            default:
                AppLog.debug("GdtInterstitialLoader onADReceive");
                InterstitialLoader interstitialLoader = (InterstitialLoader) this.target;
                AdLoaderBase mediator = interstitialLoader.mediator;
                if (mediator.isClientBidding()) {
                    // The interstitial branch reads the ad without a null check, so interstitialAd
                    // must already be set when this callback runs.
                    double ecpm = interstitialLoader.interstitialAd.getECPM();
                    if (ecpm == -1) {
                        ecpm = 0.0d;
                    }
                    interstitialLoader.setEcpm(ecpm);
                    AppLog.print("TMe", "GdtInterstitialLoader GDT_clientBidding 插屏 返回的 cpm价格：" + interstitialLoader.interstitialAd.getECPM());
                } else if (mediator.isEcpmLevelMode()) {
                    interstitialLoader.setEcpmLevel(interstitialLoader.interstitialAd.getECPMLevel());
                    AppLog.print("TMe", "GdtInterstitialLoader GDT_多阶底价 插屏 返回的价格标签：" + interstitialLoader.interstitialAd.getECPMLevel());
                }
                // The render type is 5 when the pattern type is 2 and 3 otherwise; price and
                // render type are set before onLoadSuccess so they are in place when the mediator
                // is told.
                interstitialLoader.setRenderType(interstitialLoader.interstitialAd.getAdPatternType() == 2 ? 5 : 3);
                mediator.onLoadSuccess(interstitialLoader, interstitialLoader.callback);
                return;
        }
    }

    @Override
    public void onADShow() {
        // Show event for the reward video, sent only when a callback is attached.
        RewardVideoLoader rewardVideoLoader = (RewardVideoLoader) this.target;
        if (rewardVideoLoader.adCallback != null) {
            SparseArray message = new SparseArray();
            BridgeMessages.put(8230, message, -99999987, -99999985, Void.class);
            rewardVideoLoader.adCallback.apply(message);
        }
    }

    @Override
    public void onADTick(long remaining) {
        // Countdown ticks are ignored for kind 0 and only logged for every other kind.
        switch (this.kind) {
            case 0:
                return;
            default:
                AppLog.print("TMe", "GdtSplashLoader onADTick");
                return;
        }
    }

    @Override
    public void onADLoaded(List list) {
        // Native load: the first non-null item in the list becomes a NativeAdItem and is reported
        // as the one success; the remaining items are not used.
        BannerLoader bannerLoader = (BannerLoader) this.target;
        // A null or empty list reports error 80001.
        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                NativeUnifiedADData nativeUnifiedADData = (NativeUnifiedADData) list.get(i);
                if (nativeUnifiedADData != null) {
                    bannerLoader.mediator.onLoadSuccess(new NativeAdItem(bannerLoader, nativeUnifiedADData, bannerLoader.config, bannerLoader.adCallback), bannerLoader.adCallback);
                    return;
                }
            }
            return;
        }
        bannerLoader.mediator.onLoadError(80001, "load list is empty");
    }

    @Override
    public void onButtonClick(int buttonType) {
        // Sends the dialog button event with the button type under key 8095, only when the ad info
        // and its callback both exist.
        AppDialogHolder appDialogHolder = (AppDialogHolder) this.target;
        NativeAdInfo adInfo = appDialogHolder.adInfo;
        if (adInfo != null && adInfo.getCallback() != null) {
            SparseArray message = new SparseArray();
            BridgeMessages.put(8212, message, -99999987, -99999985, Void.class);
            message.put(8095, Integer.valueOf(buttonType));
            appDialogHolder.adInfo.getCallback().apply(message);
        }
    }

    @Override
    public void onError(AdError adError) {
        // Reward-video failure: the SDK code and message are passed on, and a null error becomes
        // code 80001.
        RewardVideoLoader rewardVideoLoader = (RewardVideoLoader) this.target;
        if (adError != null) {
            rewardVideoLoader.mediator.onLoadError(adError.getErrorCode(), adError.getErrorMsg());
        } else {
            rewardVideoLoader.mediator.onLoadError(80001, "error is null");
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // Kind 0 forwards the failure to the holder callback wrapped in an AdErrorWrapper; kinds 4
        // and 7 and the default report to their mediator; kind 5 guards with the finished flag.
        switch (this.kind) {
            case 0:
                AdLogger.log("onNoAD adError = " + adError);
                SplashAdHolder splashAdHolder = (SplashAdHolder) this.target;
                if (splashAdHolder.callback != null) {
                    SparseArray message = new SparseArray();
                    message.put(-99999987, 60001);
                    message.put(-99999985, null);
                    message.put(50006, new AdErrorWrapper(adError));
                    splashAdHolder.callback.apply(message);
                    return;
                }
                return;
            case 4:
                BannerLoader bannerLoader = (BannerLoader) this.target;
                if (adError != null) {
                    bannerLoader.mediator.onLoadError(adError.getErrorCode(), adError.getErrorMsg());
                } else {
                    bannerLoader.mediator.onLoadError(80001, "error is null");
                }
                return;
            case 5:
                BannerHolder bannerHolder = (BannerHolder) this.target;
                if (!bannerHolder.finished) {
                    bannerHolder.finished = true;
                    // A null error here is reported as code -1 with a fixed message, unlike the
                    // 80001 used by the other branches.
                    bannerHolder.loader.mediator.onLoadError(adError != null ? adError.getErrorCode() : -1, adError != null ? adError.getErrorMsg() : "位置错误");
                    return;
                }
                return;
            case 7:
                AppLog.debug("GdtInterstitialLoader onNoAD");
                InterstitialLoader interstitialLoader = (InterstitialLoader) this.target;
                if (adError != null) {
                    interstitialLoader.mediator.onLoadError(adError.getErrorCode(), adError.getErrorMsg());
                    return;
                } else {
                    interstitialLoader.mediator.onLoadError(80001, "暂无广告");
                    return;
                }
            default:
                SplashLoader splashLoader = (SplashLoader) this.target;
                if (adError != null) {
                    AppLog.debug("GdtSplashLoader onNoAD err_code:" + adError.getErrorCode() + "  msg:" + adError.getErrorMsg());
                    // For the splash loader, error codes 4004 and 4005 go to the loader's callback
                    // with the code and message under keys 8014 and 8015 instead of failing the
                    // load through the mediator.
                    if (adError.getErrorCode() == 4004 || adError.getErrorCode() == 4005) {
                        SparseArray message = new SparseArray();
                        BridgeMessages.put(1017, message, -99999987, -99999985, Void.class);
                        message.put(8014, Integer.valueOf(adError.getErrorCode()));
                        message.put(8015, adError.getErrorMsg());
                        splashLoader.callback.apply(message);
                        return;
                    }
                    splashLoader.mediator.onLoadError(adError.getErrorCode(), adError.getErrorMsg());
                    return;
                }
                AppLog.print("TMe", "GdtSplashLoader onNoAD ");
                splashLoader.mediator.onLoadError(80001, "暂无广告");
                return;
        }
    }

    @Override
    public void onRenderFail() {
    }

    @Override
    public void onRenderSuccess() {
    }

    @Override
    public void onReward(Map<String, Object> map) {
        // Reward granted: sends a true flag plus the reward amount and name from rewardInfo and
        // the SDK's raw map; rewardInfo must be non-null whenever a callback is attached.
        RewardVideoLoader rewardVideoLoader = (RewardVideoLoader) this.target;
        if (rewardVideoLoader.adCallback != null) {
            SparseArray message = new SparseArray();
            BridgeMessages.put(8231, message, -99999987, -99999985, Void.class);
            message.put(8017, Boolean.TRUE);
            message.put(8018, rewardVideoLoader.rewardInfo.getRewardAmount());
            message.put(8019, rewardVideoLoader.rewardInfo.getRewardName());
            message.put(8020, map);
            rewardVideoLoader.adCallback.apply(message);
        }
    }

    @Override
    public void onVideoCached() {
        // Kind 7 ignores cached video; every other kind is treated as a reward-video loader and
        // tells its mediator the video is cached.
        switch (this.kind) {
            case 7:
                return;
            default:
                RewardVideoLoader rewardVideoLoader = (RewardVideoLoader) this.target;
                rewardVideoLoader.mediator.onCached(rewardVideoLoader.adCallback);
                return;
        }
    }

    @Override
    public void onVideoCached(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onVideoComplete() {
        // Kind 8 reports reward-video completion to its callback, kind 13 only logs it, and other
        // kinds do nothing.
        switch (this.kind) {
            case 8:
                RewardVideoLoader rewardVideoLoader = (RewardVideoLoader) this.target;
                if (rewardVideoLoader.adCallback != null) {
                    SparseArray message = new SparseArray();
                    BridgeMessages.put(8118, message, -99999987, -99999985, Void.class);
                    rewardVideoLoader.adCallback.apply(message);
                }
                return;
            case 13:
                Log.d("AICopywriteFragment", "视频播放完成");
                return;
            default:
                return;
        }
    }

    @Override
    public void onVideoComplete(NativeExpressADView nativeExpressADView) {
        // Kind 2 reports to a FeedLoader and every other kind to a VideoLoader; the pause and
        // start callbacks below split the same way.
        switch (this.kind) {
            case 2:
                ((FeedLoader) this.target).reportVideoComplete();
                return;
            default:
                ((VideoLoader) this.target).reportVideoComplete();
                return;
        }
    }

    @Override
    public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
        switch (this.kind) {
            // A null error is reported as code 80004 with a fixed message.
            case 2:
                FeedLoader feedLoader = (FeedLoader) this.target;
                if (adError != null) {
                    feedLoader.reportVideoError(adError.getErrorCode(), adError.getErrorMsg());
                    return;
                } else {
                    feedLoader.reportVideoError(80004, "aderror is null");
                    return;
                }
            default:
                VideoLoader videoLoader = (VideoLoader) this.target;
                if (adError != null) {
                    videoLoader.reportVideoError(adError.getErrorCode(), adError.getErrorMsg());
                    return;
                } else {
                    videoLoader.reportVideoError(80004, "aderror is null");
                    return;
                }
        }
    }

    @Override
    public void onVideoInit(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onVideoLoading(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onVideoPause(NativeExpressADView nativeExpressADView) {
        switch (this.kind) {
            case 2:
                ((FeedLoader) this.target).reportVideoPause();
                return;
            default:
                ((VideoLoader) this.target).reportVideoPause();
                return;
        }
    }

    @Override
    public void onVideoReady(NativeExpressADView nativeExpressADView, long duration) {
    }

    @Override
    public void onVideoStart(NativeExpressADView nativeExpressADView) {
        switch (this.kind) {
            case 2:
                ((FeedLoader) this.target).reportVideoStart();
                return;
            default:
                ((VideoLoader) this.target).reportVideoStart();
                return;
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // Keeps the insets only while the bar fits system windows; otherwise null is stored so the
        // bar ignores them.
        AppBarLayout appBarLayout = (AppBarLayout) this.target;
        WindowInsetsCompat storedInsets;
        if (appBarLayout.getFitsSystemWindows()) {
            storedInsets = windowInsetsCompat;
        } else {
            storedInsets = null;
        }
        // Layout is only requested when the stored insets actually change, so repeated identical
        // dispatches cost nothing; the insets are returned unconsumed so children still receive
        // them.
        if (!Objects.equals(appBarLayout.lastInsets, storedInsets)) {
            appBarLayout.lastInsets = storedInsets;
            // Drawing is enabled only when statusBarForeground is set and the top inset is above zero.
            appBarLayout.setWillNotDraw(!(appBarLayout.statusBarForeground != null && appBarLayout.getTopInset() > 0));
            appBarLayout.requestLayout();
        }
        return windowInsetsCompat;
    }

    public void onPlaybackError() {
        // Kind 13 treats target as the copywriting fragment; every other kind treats it as the
        // safety check-in fragment.
        switch (this.kind) {
            case 13:
                Log.e("AICopywriteFragment", "视频播放出错");
                AICopywriteFragment aiFragment = (AICopywriteFragment) this.target;
                aiFragment.trackRewardedAdError(AdErrorCode.PLAYBACK_ERROR);
                // requireContext throws if the fragment is no longer attached.
                Toast.makeText(aiFragment.requireContext(), "广告播放出错，请稍后重试", Toast.LENGTH_SHORT).show();
                // Clearing the loaded flag and pending prompt means no prompt runs after a failed
                // playback.
                aiFragment.isAdLoaded = false;
                aiFragment.pendingPrompt = null;
                return;
            default:
                SafetyCheckInFragment safetyCheckInFragment = (SafetyCheckInFragment) this.target;
                safetyCheckInFragment.loaded = false;
                AdErrorCode errorCode = AdErrorCode.PLAYBACK_ERROR;
                // isReady makes the failure event tracked at most once per fragment, even across
                // repeated errors.
                if (!safetyCheckInFragment.isReady) {
                    safetyCheckInFragment.isReady = true;
                    AnalyticsTracker.track(AdEventFactory.create(AdEventType.SAFETY_REWARDED, errorCode));
                }
                // The toast runs only while the fragment is attached to an activity, and
                // runOnUiThread moves it to the UI thread when this callback arrives on another
                // thread.
                Activity activity = safetyCheckInFragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new RewardToastRunnable(safetyCheckInFragment, 2));
                    return;
                }
                return;
        }
    }

    /** Name RewardVideoAdManager uses for a failed load or show. */
    public void onError(String error) {
        onLoadFailed(error);
    }

    /**
     * Same shape as onPlaybackError, but the error code is derived from the error string by
     * AdEventFactory.errorCodeOf, and the safety fragment uses toast variant 4 instead of 2.
     */
    public void onLoadFailed(String error) {
        switch (this.kind) {
            case 13:
                AICopywriteFragment aiFragment = (AICopywriteFragment) this.target;
                aiFragment.trackRewardedAdError(AdEventFactory.errorCodeOf(error));
                Toast.makeText(aiFragment.requireContext(), "广告加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                aiFragment.pendingPrompt = null;
                aiFragment.isAdLoaded = false;
                return;
            default:
                SafetyCheckInFragment safetyCheckInFragment = (SafetyCheckInFragment) this.target;
                safetyCheckInFragment.loaded = false;
                AdErrorCode errorCode = AdEventFactory.errorCodeOf(error);
                if (!safetyCheckInFragment.isReady) {
                    safetyCheckInFragment.isReady = true;
                    AnalyticsTracker.track(AdEventFactory.create(AdEventType.SAFETY_REWARDED, errorCode));
                }
                Activity activity = safetyCheckInFragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new RewardToastRunnable(safetyCheckInFragment, 4));
                    return;
                }
                return;
        }
    }

    /**
     * The reward flag decides the outcome: for the copywriting fragment a valid reward marks the
     * ad as watched and an invalid one drops the pending prompt.
     */
    public void onRewardResult(int rewardAmount, boolean rewardValid) {
        switch (this.kind) {
            case 13:
                Log.d("AICopywriteFragment", "广告奖励回调: 奖励是否有效: " + rewardValid + ", 奖励数量: " + rewardAmount);
                AICopywriteFragment aiFragment = (AICopywriteFragment) this.target;
                if (rewardValid) {
                    aiFragment.isAdLoaded = true;
                    // isDialogShown makes the reward event tracked at most once per fragment.
                    if (!aiFragment.isDialogShown) {
                        aiFragment.isDialogShown = true;
                        AnalyticsTracker.track(AdEventFactory.reward(AdEventType.AI_REWARDED));
                    }
                    Log.d("AICopywriteFragment", "用户观看完整视频，已设置奖励标记");
                    return;
                }
                aiFragment.isAdLoaded = false;
                Log.d("AICopywriteFragment", "用户未获得奖励");
                aiFragment.pendingPrompt = null;
                return;
            default:
                SafetyCheckInFragment safetyCheckInFragment = (SafetyCheckInFragment) this.target;
                // loaded is cleared whatever the result, so each reward needs a new load.
                safetyCheckInFragment.loaded = false;
                if (rewardValid) {
                    // getViewLifecycleOwner throws when the fragment has no view, and launching in
                    // that owner's lifecycle scope cancels the coroutine once the view is
                    // destroyed.
                    LifecycleOwner viewLifecycleOwner = safetyCheckInFragment.getViewLifecycleOwner();
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RewardCoroutine(safetyCheckInFragment, null));
                    return;
                }
                // An invalid reward shows toast variant 0, only while an activity is attached.
                Activity activity = safetyCheckInFragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new RewardToastRunnable(safetyCheckInFragment, 0));
                    return;
                }
                return;
        }
    }

    /**
     * Synchronized on this adapter, so removals made through the same adapter run one at a time;
     * kind 14 supplies the set.
     */
    public synchronized void removeRoute(Route route) {
        ((LinkedHashSet) this.target).remove(route);
    }

    /**
     * Reads the entry stored as "requestId|fingerprint|revision"; a missing key gives null, while
     * any stored value that fails validation throws IOException rather than returning null.
     */
    public PendingSmsRequest loadPendingRequest(int slot, String mode) throws IOException {
        String pendingKey = pendingKey(slot, mode);
        String stored = ((SharedPreferences) this.target).getString(pendingKey, null);
        if (stored == null) {
            return null;
        }
        // Splits on every '|' with no limit, so a value with more or fewer than two separators
        // fails the size check; "x|y" gives two parts and throws.
        List parts = StringsKt.split(stored, new char[]{'|'}, false, 0);
        if (parts.size() == 3) {
            CharSequence requestId = (CharSequence) parts.get(0);
            // The request id and the revision must each be exactly 36 characters of lowercase hex
            // digits and hyphens, and the fingerprint exactly 64 lowercase hex digits; uppercase
            // hex fails the match.
            Pattern requestIdPattern = Pattern.compile("[0-9a-f-]{36}");
            if (requestIdPattern.matcher(requestId).matches()) {
                CharSequence fingerprint = (CharSequence) parts.get(1);
                Pattern fingerprintPattern = Pattern.compile("[0-9a-f]{64}");
                if (fingerprintPattern.matcher(fingerprint).matches()) {
                    CharSequence revision = (CharSequence) parts.get(2);
                    Pattern revisionPattern = Pattern.compile("[0-9a-f-]{36}");
                    if (revisionPattern.matcher(revision).matches()) {
                        return new PendingSmsRequest((String) parts.get(0), (String) parts.get(1), (String) parts.get(2));
                    }
                }
            }
        }
        throw new IOException("Invalid pending request state");
    }

    /**
     * commit writes synchronously and returns false when the write fails, which becomes an
     * IOException so callers never assume a request was saved when it was not.
     */
    public void savePendingRequest(int slot, String mode, PendingSmsRequest pendingSmsRequest) throws IOException {
        String pendingKey = pendingKey(slot, mode);
        // Fields are joined without checks, so values that miss the load patterns are written but
        // make loadPendingRequest throw later.
        if (!((SharedPreferences) this.target).edit().putString(pendingKey, pendingSmsRequest.requestId + "|" + pendingSmsRequest.contactFingerprint + "|" + pendingSmsRequest.profileRevision).commit()) {
            throw new IOException("Cannot persist pending request");
        }
    }

    /**
     * Loads first, so a stored value that fails validation throws here before anything is removed.
     */
    public void clearPendingRequest(int slot, String mode, String expectedRequestId) throws IOException {
        PendingSmsRequest pendingSmsRequest = loadPendingRequest(slot, mode);
        // Removes the entry only when its id equals the expected one, so a request saved later
        // under the same key with a different id stays; with nothing stored the id is null, and
        // only a null expected id then leads to a remove.
        if (Objects.equals(pendingSmsRequest != null ? pendingSmsRequest.requestId : null, expectedRequestId) && !((SharedPreferences) this.target).edit().remove(pendingKey(slot, mode)).commit()) {
            throw new IOException("Cannot update pending request");
        }
    }
}
