/*
 * Serves as a bridge endpoint for the ad SDK: a host calls applyFunction with a numeric selector
 * and an argument map, and each selector either returns a value (a version string, a query result
 * map, a dialog result) or performs an action. Selector 8240 must run first, because it builds the
 * parameters, stores them in initParams and aggregateParams, and starts SDK initialization; the
 * report methods and selectors 8105 and 8124 read those fields. All SDK work goes through one
 * lazily created NativeAdHolder. That holder either runs calls directly or, in async mode or
 * before its client exists, runs them via TaskRunner with a bounded wait. Events go back to the
 * host through the callback stored in the init parameters.
 */
package ads.adapter;

import ads.adapter2.AdListenerAdapter;

import android.content.Context;
import android.util.SparseArray;

import gdt.BridgeMessages;

import bridge.BridgeBase;
import bridge.BridgeValues;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.status.SDKStatus;

import common.AppLog;

import config.ButtonHolder;

import gdt.ManagerCallable;
import gdt.ManagerMapCallable;
import gdt.ManagerTask;
import gdt.NativeAdHolder;
import gdt.TaskRunner;

import gdt.AdLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.json.JSONObject;

import support.CompatHolder;

import text.StringTemplates;

public final class SdkInitReporter extends BridgeBase {
    /**
     * Set only by selector 8240; the report methods dereference it, so calling them before that
     * throws NullPointerException.
     */
    public ButtonHolder initParams;
    /**
     * Refers to the same holder as initParams after 8240; selector 8124 replaces its slotParams in
     * place and pushes it to the manager.
     */
    public ButtonHolder aggregateParams;
    /**
     * Checked under the class lock in 8240 to choose between starting initialization and
     * re-sending the init event.
     */
    public volatile boolean initialized;
    public volatile NativeAdHolder sdkManager;

    /**
     * Double-checked lazy creation: the volatile field lets the unlocked first check see a fully
     * built holder, and the lock on NativeAdHolder.class ensures concurrent first calls create
     * only one.
     */
    public final NativeAdHolder getSdkManager() {
        if (this.sdkManager == null) {
            synchronized (NativeAdHolder.class) {
                if (this.sdkManager == null) {
                    this.sdkManager = new NativeAdHolder();
                }
            }
        }
        return this.sdkManager;
    }

    public final void reportInitFailure() {
        // Nothing is sent when no init callback is registered.
        Function function = this.initParams.initCallback();
        if (function != null) {
            SparseArray failure = new SparseArray();
            failure.put(-999903, Boolean.FALSE);
            failure.put(-999900, 80000);
            failure.put(-999901, "gdt init fail");
            SparseArray event = new SparseArray();
            event.put(-99999987, 8123);
            event.put(-99999985, Void.class);
            event.put(8022, new CompatHolder(15, BridgeValues.DEFAULT));
            // The same failure map, holding false, code 80000 and a message, is placed under both
            // -999902 and -99999979 of event 8123.
            event.put(-999902, failure);
            event.put(-99999979, failure);
            function.apply(event);
        }
    }

    public final void reportCustomEvent(int code, long start, long end) {
        Function function = this.initParams.initCallback();
        if (function != null) {
            SparseArray sparseArray = new SparseArray();
            // BridgeMessages.put fills the header for event 8270; the code and the two timestamps
            // follow under their own keys.
            BridgeMessages.put(8270, sparseArray, -99999987, -99999985, Void.class);
            sparseArray.put(8557, code);
            sparseArray.put(8555, start);
            sparseArray.put(8556, end);
            function.apply(sparseArray);
        }
    }

    public final void reportSdkInit() {
        Function function = this.initParams.initCallback();
        if (function != null) {
            SparseArray sparseArray = new SparseArray();
            BridgeMessages.put(8122, sparseArray, -99999987, -99999985, Void.class);
            // Passes this instance to the host under 8021, the same key the ready event in 8240
            // uses.
            sparseArray.put(8021, this);
            function.apply(sparseArray);
        }
    }

    @Override
    public final SparseArray get() {
        // No state map is offered to the bridge.
        return null;
    }

    @Override
    public final Object applyFunction(int selector, SparseArray args, Class condition) {
        // Starting value, returned by 8104 whenever the lookup fails, times out or yields null;
        // 8101 overwrites it with a fixed string.
        Object versionInfo = "0.0";
        if (selector == 8101) {
            versionInfo = "4.680.1550.1";
        } else if (selector == 8104) {
            try {
                NativeAdHolder manager = getSdkManager();
                // In async mode or before the client exists, the call runs through TaskRunner and
                // the caller waits at most 500 ms; otherwise the SDK status is read on the calling
                // thread.
                if (manager.asyncMode || manager.client == null) {
                    Future future = TaskRunner.submit(new ManagerCallable(manager, 1));
                    try {
                        String sdkVersion = (String) future.get(500L, TimeUnit.MILLISECONDS);
                        if (sdkVersion == null) {
                            return versionInfo;
                        }
                        versionInfo = sdkVersion;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return versionInfo;
                    }
                } else {
                    versionInfo = SDKStatus.getIntegrationSDKVersion();
                }
            } catch (Throwable th) {
                // Any Throwable, including one from creating the manager, degrades to the fallback
                // string instead of escaping to the bridge.
                return versionInfo;
            }
        } else if (selector == 8103) {
            Map params = (Map) AdLogger.valueAs(args.get(8006), Map.class, null);
            NativeAdHolder manager2 = getSdkManager();
            // The async path waits up to 1000 ms and returns null on timeout, exception or a null
            // result; the direct path returns whatever NativeAdHolder.query gives.
            if (manager2.asyncMode || manager2.client == null) {
                Future future3 = TaskRunner.submit(new ManagerMapCallable(manager2, params));
                Map resultMap = null;
                try {
                    Map result = (Map) future3.get(1000L, TimeUnit.MILLISECONDS);
                    if (result != null) {
                        resultMap = result;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return resultMap;
            } else {
                versionInfo = NativeAdHolder.query(params);
            }
        } else if (selector == 8105) {
            ButtonHolder adParams = this.aggregateParams;
            // Without a params map this returns an empty string; with one, a missing key 8411
            // gives null.
            SparseArray adMap = adParams.params;
            if (adMap != null) {
                versionInfo = (String) AdLogger.valueAs(adMap.get(8411), String.class, null);
            } else {
                versionInfo = "";
            }
        } else if (selector == 8124) {
            // Slot arguments are optional: when absent the existing slotParams are kept, and
            // prepare runs either way before the holder reaches the manager.
            Object slotArgs = AdLogger.valueAs(args.get(8517), Object.class, null);
            ButtonHolder current = this.aggregateParams;
            if (slotArgs != null) {
                current.slotParams = BridgeValues.toSparseArray(slotArgs);
            }
            current.prepare();
            try {
                NativeAdHolder manager4 = getSdkManager();
                ButtonHolder latest = this.aggregateParams;
                // In async mode the update is queued with TaskRunner.post and the caller does not
                // wait; failures only print a stack trace.
                if (manager4.asyncMode) {
                    TaskRunner.post(new ManagerTask(manager4, 6, latest));
                } else {
                    manager4.update(latest);
                }
            } catch (Throwable th3) {
                th3.printStackTrace();
            }
            // Action selectors return the neutral value for the requested class rather than a
            // result.
            return AdLogger.defaultValue(condition);
        } else if (selector == 8126) {
            // Stays 0 when the wait of at most 500 ms times out, the task throws or returns null,
            // or the direct dialog call throws.
            int dialogResult = 0;
            NativeAdHolder manager3 = getSdkManager();
            if (manager3.asyncMode || manager3.client == null) {
                Future future4 = TaskRunner.submit(new ManagerCallable(manager3, 0));
                try {
                    Integer result = (Integer) future4.get(500L, TimeUnit.MILLISECONDS);
                    if (result != null) {
                        dialogResult = result;
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            } else {
                try {
                    // The direct call passes an AdListenerAdapter with code 6 bound to the
                    // manager.
                    dialogResult = GDTAdSdk.getGDTAdManger().showOpenOrInstallAppDialog(new AdListenerAdapter(6, manager3));
                } catch (Throwable th2) {
                    th2.printStackTrace();
                }
            }
            return dialogResult;
        } else if (selector == 8240) {
            // Key 8424 is unpacked into params, and from that map 8457 into customParams and 8475
            // into slotParams; each stays unset when its entry is absent.
            Context context = (Context) AdLogger.valueAs(args.get(8009), Context.class, null);
            Object initArgs = AdLogger.valueAs(args.get(8424), Object.class, null);
            SparseArray initMap = BridgeValues.toSparseArray(initArgs);
            ButtonHolder holder = new ButtonHolder();
            if (initMap != null) {
                holder.params = initMap;
                Object customArgs = AdLogger.valueAs(initMap.get(8457), Object.class, null);
                if (customArgs != null) {
                    holder.customParams = BridgeValues.toSparseArray(customArgs);
                }
                Object slotArgs = AdLogger.valueAs(initMap.get(8475), Object.class, null);
                if (slotArgs != null) {
                    holder.slotParams = BridgeValues.toSparseArray(slotArgs);
                }
            }
            SparseArray debugValues = holder.params;
            boolean debug;
            if (debugValues != null) {
                debug = ((Boolean) AdLogger.valueAs(debugValues.get(1), Boolean.class, Boolean.FALSE)).booleanValue();
            } else {
                debug = false;
            }
            // AppLog.debug is set from params key 1, false when params is missing, before any of
            // the logging below.
            AppLog.debug = debug;
            AppLog.log("---------  sdk 初始化信息 start ----");
            StringBuilder sb = new StringBuilder("isDebug：");
            SparseArray debugValues2 = holder.params;
            if (debugValues2 != null) {
                debug = ((Boolean) AdLogger.valueAs(debugValues2.get(1), Boolean.class, Boolean.FALSE)).booleanValue();
            } else {
                debug = false;
            }
            AppLog.log(sb.append(debug).toString());
            StringBuilder sb2 = new StringBuilder("getClassName：");
            boolean hasParams = holder.hasParams();
            SparseArray initValues = holder.params;
            // Each logged field falls back to a neutral value (empty string, zero, false, empty
            // map or null) when its source map is missing.
            String value = "";
            AppLog.log(StringTemplates.appendPair(sb2,
                    hasParams ? (String) AdLogger.valueAs(initValues.get(8010), String.class, null) : "", "getAppId：")
                    .append(holder.appId()).toString());
            AppLog.log(StringTemplates.appendPair(StringTemplates.appendPair(StringTemplates.appendPair(new StringBuilder("getAppName："),
                    holder.hasParams() ? (String) AdLogger.valueAs(initValues.get(8), String.class, null) : "", "getADNName："),
                    holder.hasParams() ? (String) AdLogger.valueAs(initValues.get(8003), String.class, null) : "", "getAppKey："),
                    holder.hasParams() ? (String) AdLogger.valueAs(initValues.get(8005), String.class, null) : "", "getInitCallback：")
                    .append(holder.initCallback()).toString());
            AppLog.log(new StringBuilder("getAgeGroup：")
                    .append(holder.hasParams() ? ((Integer) AdLogger.valueAs(initValues.get(7), Integer.class, Integer.valueOf(0))).intValue() : 0)
                    .toString());
            AppLog.log("isCustom：false");
            StringBuilder versionsBuilder = StringTemplates.appendPair(new StringBuilder("getKsAdapterVersion："),
                    initValues != null ? (String) AdLogger.valueAs(initValues.get(8410), String.class, null) : "", "getGromoreVersion：");
            SparseArray gromoreValues = holder.params;
            StringBuilder versionsBuilder2 = StringTemplates.appendPair(StringTemplates.appendPair(StringTemplates.appendPair(StringTemplates.appendPair(versionsBuilder,
                    gromoreValues != null ? (String) AdLogger.valueAs(gromoreValues.get(8411), String.class, null) : "", "getBaiduAdapterVersion："),
                    initValues != null ? (String) AdLogger.valueAs(initValues.get(8413), String.class, null) : "", "getGdtAdapterVersion："),
                    initValues != null ? (String) AdLogger.valueAs(initValues.get(8414), String.class, null) : "", "getSigmobAdapterVersion："),
                    initValues != null ? (String) AdLogger.valueAs(initValues.get(8417), String.class, null) : "", "getMap：");
            SparseArray mapValues = holder.params;
            AppLog.log(versionsBuilder2.append(mapValues != null ? (Map) AdLogger.valueAs(mapValues.get(8425), Map.class, null) : new HashMap()).toString());
            AppLog.log("---------  sdk 初始化信息 end ----");
            // The holder is prepared before it is stored and handed to the manager, as 8124 also
            // does.
            holder.prepare();
            AppLog.log("---------  sdk 聚合信息 start ----");
            StringBuilder httpsBuilder = new StringBuilder("getHttps：");
            SparseArray customValues = holder.customParams;
            AppLog.log(httpsBuilder.append(customValues != null
                    ? ((Boolean) AdLogger.valueAs(customValues.get(8458), Boolean.class, Boolean.FALSE)).booleanValue() : false).toString());
            AppLog.log(StringTemplates.appendPair(StringTemplates.appendPair(new StringBuilder("getWxAppId："),
                    customValues != null ? (String) AdLogger.valueAs(customValues.get(8459), String.class, null) : "", "getPublisherDid："),
                    customValues != null ? (String) AdLogger.valueAs(customValues.get(8460), String.class, null) : "", "isOpenAdnTest：")
                    .append(customValues != null ? ((Boolean) AdLogger.valueAs(customValues.get(8461), Boolean.class, Boolean.FALSE)).booleanValue()
                    : false).toString());
            AppLog.log(new StringBuilder("getLocalExtra：")
                    .append(customValues != null ? (Map) AdLogger.valueAs(customValues.get(8462), Map.class, null) : new HashMap()).toString());
            AppLog.log(new StringBuilder("getCustomLocalConfig：")
                    .append(customValues != null ? (JSONObject) AdLogger.valueAs(customValues.get(8463), JSONObject.class, null) : null).toString());
            AppLog.log(StringTemplates.appendPair(new StringBuilder("getOpensdkVer："),
                    customValues != null ? (String) AdLogger.valueAs(customValues.get(8464), String.class, null) : value, "isWxInstalled：")
                    .append(customValues != null ? ((Boolean) AdLogger.valueAs(customValues.get(8465), Boolean.class, Boolean.FALSE)).booleanValue()
                    : false).toString());
            AppLog.log(new StringBuilder("isSupportH265：")
                    .append(customValues != null ? ((Boolean) AdLogger.valueAs(customValues.get(8466), Boolean.class, Boolean.FALSE)).booleanValue()
                    : false).toString());
            AppLog.log(new StringBuilder("isSupportSplashZoomout：")
                    .append(customValues != null ? ((Boolean) AdLogger.valueAs(customValues.get(8467), Boolean.class, Boolean.FALSE)).booleanValue()
                    : false).toString());
            AppLog.log("---------  sdk 聚合信息 end ----");
            // Assigned before any callback fires, since reportSdkInit and reportInitFailure read
            // the callback from initParams.
            this.initParams = holder;
            Function initCallback = holder.initCallback();
            if (initCallback != null) {
                // The ready event 8266 carries this instance and is sent before initialization
                // starts.
                SparseArray readyEvent = new SparseArray();
                BridgeMessages.put(8266, readyEvent, -99999987, -99999985, Void.class);
                readyEvent.put(8021, this);
                initCallback.apply(readyEvent);
            }
            ButtonHolder current = this.aggregateParams = this.initParams;
            // The class-wide lock serialises init requests: while initialized is false,
            // manager.init runs with the context and these parameters; once it is true, only the
            // 8122 event is re-sent through reportSdkInit.
            synchronized (SdkInitReporter.class) {
                if (!this.initialized) {
                    getSdkManager().init(context, this, current);
                } else {
                    reportSdkInit();
                }
            }
            return AdLogger.defaultValue(condition);
        } else {
            // Unknown selectors return the neutral value for condition.
            return AdLogger.defaultValue(condition);
        }
        // Reached by 8101, 8104, the direct path of 8103, and 8105.
        return versionInfo;
    }
}
