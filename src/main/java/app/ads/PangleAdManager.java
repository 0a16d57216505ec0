/*
 * Starts the ad SDK once from the main thread and tracks whether it is usable through shared
 * static flags. init() queues each caller's SdkInitListener, builds an SdkConfig, calls
 * SdkBootstrap.init and an optional start() found by reflection, then hands off to
 * scheduleInitCheck, which posts delayed retry checks on the main looper up to 30 attempts.
 * canRequestAds() is the gate for ad requests. The first time it succeeds, it marks the state as
 * synced and fires onReady on every queued listener.
 */
package app.ads;

import adsdk.AdSdkHolder;
import adsdk.SdkBootstrap;
import adsdk.SdkConfig;
import adsdk.SdkConfigBuilder;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class PangleAdManager {
    /**
     * True from the moment init() passes its first checks until a failure, a timeout or an
     * off-main-thread call resets it; it means initialization was started, not that the SDK is
     * ready.
     */
    public static boolean sdkInitialized = false;
    /**
     * Set once canRequestAds() first sees a usable ad manager and never cleared in this class, so
     * while sdkInitialized stays true, later init() calls answer their listener at once.
     */
    public static boolean initStateSynced;
    /**
     * Listeners waiting for the outcome; emptied after onReady in canRequestAds() or after onError
     * when init() throws.
     */
    public static final ArrayList<SdkInitListener> pendingCallbacks = new ArrayList<>();

    public static boolean canRequestAds() {
        Log.d("PangleAdManager", "🔍 开始检查SDK状态 - canRequestAds()");
        
        // 检查系统版本
        boolean isSystemCompatible = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
        if (!isSystemCompatible) {
            Log.i("PangleAdManager", "当前系统低于 Android 7.0，不请求广告");
            return false;
        }
        if (!sdkInitialized) {
            Log.e("PangleAdManager", "❌ 无法请求广告：SDK尚未开始初始化，请先调用PangleAdManager.init()");
            return false;
        }
        Log.d("PangleAdManager", "✅ SDK已开始初始化，继续检查...");
        try {
            Log.d("PangleAdManager", "🔍 检查 TTAdSdk.getAdManager()...");
            if (AdSdkHolder.instance.getAdManager() == null) {
                Log.e("PangleAdManager", "❌ TTAdSdk.getAdManager() 返回 null，SDK未准备就绪");
                return false;
            }
            Log.d("PangleAdManager", "✅ TTAdSdk.getAdManager() 不为空");
            try {
                // Any exception from this version call is caught below and reported as not ready,
                // so reading the version doubles as a readiness probe.
                String version = AdSdkHolder.instance.getAdManager().getSDKVersion();
                Log.d("PangleAdManager", "✅ SDK版本检查成功: " + version);
                // Only on the first successful check: mark as synced, deliver onReady to every
                // queued listener, then empty the queue so no listener is called twice.
                if (!initStateSynced) {
                    Log.w("PangleAdManager", "⚠️ SDK可用但初始化状态未同步，立即同步状态");
                    initStateSynced = true;
                    if (!pendingCallbacks.isEmpty()) {
                        Log.d("PangleAdManager", "🔄 触发 " + pendingCallbacks.size() + " 个延迟的成功回调");
                        for (SdkInitListener listener : pendingCallbacks) {
                            listener.onReady();
                        }
                        pendingCallbacks.clear();
                    }
                }
                Log.d("PangleAdManager", "✅ SDK状态验证完成，可以请求广告");
                return true;
            } catch (Exception versionException) {
                Log.e("PangleAdManager", "❌ SDK版本检查失败，SDK可能未完全准备: " + versionException.getMessage());
                return false;
            }
        } catch (Exception e) {
            Log.e("PangleAdManager", "❌ SDK状态检查时发生异常: " + e.getMessage());
            return false;
        }
    }

    /**
     * attempt is handed to the retry runnable; once it reaches 30 the wait ends with
     * SdkInitCallbackRunner(1) posted to the main thread. If each retry passes attempt + 1, 30
     * delays of 500 ms give about 15 s before that timeout.
     */
    public static void scheduleInitCheck(final int attempt) {
        final int MAX_ATTEMPTS = 30;
        if (attempt >= MAX_ATTEMPTS) {
            Log.e("PangleAdManager", "❌ SDK初始化超时，超过最大检查次数");
            new Handler(Looper.getMainLooper()).post(new SdkInitCallbackRunner(1));
            // Not ready after polling: a later init() starts again instead of waiting forever.
            sdkInitialized = false;
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new PangleInitRetryRunnable(attempt), 500L);
    }

    /**
     * The API check runs before the listener is queued, so a rejected listener is never added to
     * pendingCallbacks.
     */
    public static void init(Context context, SdkInitListener listener) {
        Log.d("PangleAdManager", "🔧 PangleAdManager.init() 被调用");
        Log.d("PangleAdManager", "当前线程: " + Thread.currentThread().getName());
        // 检查系统版本
        boolean isSystemCompatible = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
        if (!isSystemCompatible) {
            Log.i("PangleAdManager", "当前系统低于 Android 7.0，已禁用广告 SDK");
            // onError reaches the listener on the main thread either way: directly when already
            // there, otherwise through a posted SdkInitErrorRunnable(7, listener).
            if (Looper.myLooper() == Looper.getMainLooper()) {
                listener.onError("当前系统低于 Android 7.0，已禁用广告 SDK");
                return;
            } else {
                new Handler(Looper.getMainLooper()).post(new SdkInitErrorRunnable(7, listener));
                return;
            }
        }
        
        // 添加回调到等待列表
        pendingCallbacks.add(listener);
        Log.d("PangleAdManager", "添加回调到等待列表，当前列表大小: " + pendingCallbacks.size());
        
        // 防止重复初始化
        if (sdkInitialized) {
            Log.i("PangleAdManager", "Pangle SDK已初始化，跳过重复初始化请求");
            if (initStateSynced) {
                pendingCallbacks.remove(listener);
                listener.onReady();
            }
            return; // 直接返回，不要继续初始化
        }
        String appId = "YOUR_PANGLE_APP_ID";
        Log.d("PangleAdManager", "验证AppId: " + appId);
        // 设置初始化状态
        sdkInitialized = true;
        
        // The SDK init call needs the main thread. Otherwise SdkInitCallbackRunner(0) is posted
        // there and the flag is cleared, so a later call made on the main thread can start again.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Log.e("PangleAdManager", "SDK初始化API必须在主线程中调用");
            new Handler(Looper.getMainLooper()).post(new SdkInitCallbackRunner(0));
            sdkInitialized = false;
            return;
        }
        
        try {
            Log.d("PangleAdManager", "开始初始化Pangle SDK，应用ID: " + appId);
            Log.i("PangleAdManager", "重要提示：穿山甲SDK默认仅支持初始化一次，多次初始化以第一次为准");
            Log.i("PangleAdManager", "SDK初始化操作将在子线程中执行");
            SdkConfigBuilder builder = new SdkConfigBuilder();
            builder.extras = null;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            builder.appId = "YOUR_PANGLE_APP_ID";
            builder.appName = "免费提词器MH";
            builder.debug = true;
            builder.initCallback = new PangleCallbackAdapter();
            Long startTime = Long.valueOf(elapsedRealtime);
            // extras was set to null just above, so this always creates a fresh map. It carries
            // the elapsed-realtime start time under the csj_b_st_ts key.
            if (builder.extras == null) {
                builder.extras = new HashMap();
            }
            ((HashMap) builder.extras).put("csj_b_st_ts", startTime);
            
            SdkConfig config = new SdkConfig();
            config.appId = (String) builder.appId;
            config.appName = (String) builder.appName;
            config.initCallback = (PangleCallbackAdapter) builder.initCallback;
            config.mode = 2;
            config.debug = builder.debug;
            config.extras = (HashMap) builder.extras;
            Log.d("PangleAdManager", "第一步：调用 TTAdSdk.init()...");
            SdkBootstrap.init(context, config);
            
            try {
                Log.d("PangleAdManager", "第二步：尝试调用 TTAdSdk.start()...");
                // start() is looked up as a public static no-argument method. If it is missing,
                // that is only logged, and any other failure is logged without aborting, so
                // polling still begins.
                SdkBootstrap.class.getMethod("start", new Class[0]).invoke(null, new Object[0]);
                Log.d("PangleAdManager", "✅ TTAdSdk.start() 调用成功");
            } catch (NoSuchMethodException nsme) {
                Log.d("PangleAdManager", "TTAdSdk.start() 方法不存在，可能此版本不需要");
            } catch (Exception e) {
                Log.w("PangleAdManager", "TTAdSdk.start() 调用失败: " + e.getMessage());
            }
            
            sdkInitialized = true;
            Log.d("PangleAdManager", "Pangle SDK初始化调用完成，开始异步等待SDK就绪...");
            Log.d("PangleAdManager", "启动SDK就绪状态轮询检查...");
            scheduleInitCheck(0);
        } catch (Exception e) {
            Log.e("PangleAdManager", "Pangle SDK初始化异常: " + e.getMessage());
            Log.e("PangleAdManager", "原因可能是：1.原生库加载失败 2.权限不足 3.设备不支持");
            
            final String errorMessage = "初始化异常: " + e.getMessage();
            sdkInitialized = false;
            // On the main thread, every queued listener gets the same message, including the one
            // just added, and then the queue is emptied.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                for (SdkInitListener l : pendingCallbacks) {
                    l.onError(errorMessage);
                }
                pendingCallbacks.clear();
            } else {
                new Handler(Looper.getMainLooper()).post(new SdkInitErrorRunnable(8, errorMessage));
            }
        }
    }


}
