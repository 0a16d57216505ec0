/*
 * Process-wide startup that gates the analytics SDK on a stored privacy-consent flag and tracks
 * its setup in a state field. onCreate only reads the flag and calls initAnalytics when it is
 * true. initAnalytics and revokePrivacyConsent are synchronized on this instance: setup moves
 * NOT_INITIALIZED to INITIALIZING and then to INITIALIZED, or back to NOT_INITIALIZED on failure.
 * Revoking sets DISABLED, which blocks any further setup for the rest of the process. Ad SDK setup
 * through initAds is separate and does not run from onCreate.
 */
package com.zalvalix.android;

import app.ads.PangleAdManager;

import app.ads.SdkInitCallback;

import analytics.InitState;

import analytics.AnalyticsTracker;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.zalvalix.android.model.User;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * Application 类
 * 负责应用初始化
 * 隐私权合规：确保用户同意隐私协议后才初始化友盟SDK
 */
public final class ZalvalixApplication extends Application implements androidx.work.Configuration.Provider {
    
    private static final String TAG = "ZalvalixApp";
    
    // 初始化状态
    public volatile InitState initState = InitState.NOT_INITIALIZED;
    
    // 单例引用
    public static ZalvalixApplication instance;
    
    @Override
    public final void onCreate() {
        super.onCreate();
        // Static handle set first so other code can reach the application once onCreate starts.
        instance = this;
        
        Log.d(TAG, "应用启动中...");
        
        // 读取（不弹窗）隐私同意状态
        boolean hasConsented = false;
        try {
            android.content.SharedPreferences prefs = 
                getSharedPreferences("privacy_settings", MODE_PRIVATE);
            // A read failure leaves hasConsented false, so analytics stays off.
            hasConsented = prefs.getBoolean("privacy_consent", false);
        } catch (Exception e) {
            Log.e(TAG, "读取隐私协议同意状态失败: " + e.getMessage());
        }
        
        // 仅当用户已同意时才初始化友盟统计
        if (hasConsented) {
            initAnalytics();
        }
        
        Log.d(TAG, "应用启动完成");
    }
    
    /**
     * 初始化友盟统计（合规要求：必须在用户同意隐私协议后）
     */
    public final synchronized boolean initAnalytics() {
        // 保护性校验：未同意则禁止初始化
        android.content.SharedPreferences prefs = getSharedPreferences("privacy_settings", MODE_PRIVATE);
        // The flag is checked again here because callers other than onCreate may invoke this
        // method.
        if (!prefs.getBoolean("privacy_consent", false)) {
            Log.w(TAG, "用户尚未同意隐私协议，拒绝初始化友盟SDK");
            return false;
        }
        // 快速返回
        if (initState == InitState.INITIALIZED) {
            return true;
        }
        // 不可在已撤回授权后重新初始化（当前进程内）
        if (initState == InitState.DISABLED) {
            Log.w(TAG, "友盟SDK已因撤回授权停用，本进程不再重新初始化");
            return false;
        }

        initState = InitState.INITIALIZING;
        try {
            // 配置日志
            boolean isDebug = (getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            UMConfigure.setLogEnabled(isDebug);

            // 预初始化
            UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "Android_Market");

            // 标记用户授权
            UMConfigure.submitPolicyGrantResult(this, true);

            // 设置页面采集模式为自动采集模式
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

            // 正式初始化友盟SDK
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Android_Market",
                    UMConfigure.DEVICE_TYPE_PHONE, null);

            // Marked initialized before the sign-in report, so a failure while reading the user
            // below resets the state even though the SDK calls succeeded.
            initState = InitState.INITIALIZED;

            // 已登录时用 user.id 上报登录用户
            SharedPreferences userPrefs = getSharedPreferences("zalvalix_prefs", MODE_PRIVATE);
            Gson gson = new Gson();
            User user = null;
            String userJson = userPrefs.getString("user_info", null);
            if (userJson != null) {
                try {
                    user = gson.fromJson(userJson, User.class);
                } catch (Exception ignore) { }
            }
            if (user != null) {
                AnalyticsTracker.signIn(user.getId());
            }

            Log.d(TAG, "友盟SDK初始化完成");
            return true;
        } catch (Throwable t) {
            // Resetting rather than disabling lets a later call in the same process try again.
            initState = InitState.NOT_INITIALIZED;
            Log.e(TAG, "友盟SDK初始化失败，可在本进程内重试", t);
            return false;
        }
    }

    /** WorkManager starts on first use with this configuration (no startup provider in the manifest). */
    @Override
    public final androidx.work.Configuration getWorkManagerConfiguration() {
        // Default WorkManager configuration built on demand when WorkManager is first used.
        return new androidx.work.Configuration.Builder().build();
    }

    /**
     * 撤回授权：同步停用友盟SDK
     */
    public final synchronized void revokePrivacyConsent() {
        android.content.SharedPreferences prefs = getSharedPreferences("privacy_settings", MODE_PRIVATE);
        // commit() writes synchronously, so the withdrawn flag is stored before the SDK is told of
        // the refusal.
        prefs.edit().putBoolean("privacy_consent", false).commit();
 
        try {
            UMConfigure.submitPolicyGrantResult(this, false);
            if (initState == InitState.INITIALIZED) {
                // The SDK is disabled only if it finished setup; a refusal is still submitted in
                // every case.
                MobclickAgent.disable();
            }
        } catch (Throwable t) {
            Log.e(TAG, "提交友盟隐私拒绝结果失败", t);
        } finally {
            // 标记为禁用，避免后续重复初始化
            initState = InitState.DISABLED;
        }
    }
    
    /**
     * 初始化穿山甲广告SDK
     */
    public final void initAds() {
        // 检查Android版本
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            Log.i(TAG, "Android 7.0 以下禁用广告 SDK，保留应用主体功能");
            return;
        }
        
        try {
            Log.d(TAG, "用户已同意隐私协议，开始初始化Pangle SDK");
            
            // 初始化Pangle广告SDK
            initPangle();
            
            Log.d(TAG, "Pangle SDK初始化成功");
            
        } catch (Exception e) {
            Log.e(TAG, "Pangle SDK初始化失败: " + e.getMessage());
            // 不影响主应用功能
        }
    }
    
    /**
     * 初始化Pangle SDK
     */
    public final void initPangle() {
        Log.d(TAG, "🚀 开始初始化Pangle SDK...");
        
        try {
            // 使用PangleAdManager进行初始化
            Log.d(TAG, "调用PangleAdManager.init()...");
            // Setup finishes asynchronously through the callback, so the success log only means
            // the call returned.
            PangleAdManager.init(this, new SdkInitCallback(1));
            Log.d(TAG, "✅ PangleAdManager.init()调用成功，等待异步初始化完成...");
            
        } catch (Exception e) {
            Log.e(TAG, "❌ Pangle SDK初始化调用异常: " + e.getMessage());
            e.printStackTrace();
            // 不影响主应用功能
        }
    }
}
