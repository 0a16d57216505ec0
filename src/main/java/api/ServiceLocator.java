/*
 * Holds the app's shared networking objects as Kotlin Lazy values: Gson, two OkHttpClient
 * instances, several Retrofit instances and the API interfaces built from them. Each Lazy computes
 * its value on the first getValue and returns that same instance afterwards; the getters only
 * unwrap those values. isNetworkAvailable is independent of the lazies and asks the platform
 * ConnectivityManager whether the active network offers internet.
 */
package api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;

import app.safety.data.SafetyApi;

import kotlin.Lazy;
import kotlin.LazyKt;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * 服务定位器
 * 各服务均为延迟初始化
 */
public abstract class ServiceLocator {
    /**
     * LazyKt.lazy without a mode is synchronized, so concurrent first calls from several threads
     * still build a single instance.
     */
    public static final Lazy<Gson> gson;
    public static final Lazy<OkHttpClient> client;
    public static final Lazy<Retrofit> userRetrofit;
    public static final Lazy<Retrofit> wechatPayRetrofit;
    public static final Lazy<Retrofit> alipayRetrofit;
    public static final Lazy<Retrofit> hotRetrofit;
    public static final Lazy<OkHttpClient> longTimeoutClient;
    public static final Lazy<Retrofit> aiRetrofit;
    public static final Lazy<UserApi> userApi;
    public static final Lazy<SafetyApi> safetyApi;
    public static final Lazy<WechatPayApi> wechatPayApi;
    public static final Lazy<AlipayApi> alipayApi;
    public static final Lazy<HotApiService> hotApiService;
    public static final Lazy<AiCopywriteApi> aiCopywriteApi;

    static {
        // Every service field follows this pattern, each with its own int argument.
        gson = LazyKt.lazy(new ServiceProvider(4));
        // Creating a Lazy only stores its initializer. Nothing is built during class
        // initialization, so the order of these assignments does not decide the order of
        // construction.
        client = LazyKt.lazy(new ServiceProvider(13));
        userRetrofit = LazyKt.lazy(new ServiceProvider(14));
        wechatPayRetrofit = LazyKt.lazy(new ServiceProvider(15));
        alipayRetrofit = LazyKt.lazy(new ServiceProvider(16));
        hotRetrofit = LazyKt.lazy(new ServiceProvider(17));
        longTimeoutClient = LazyKt.lazy(new ServiceProvider(5));
        aiRetrofit = LazyKt.lazy(new ServiceProvider(6));
        userApi = LazyKt.lazy(new ServiceProvider(7));
        safetyApi = LazyKt.lazy(new ServiceProvider(8));
        wechatPayApi = LazyKt.lazy(new ServiceProvider(9));
        alipayApi = LazyKt.lazy(new ServiceProvider(10));
        hotApiService = LazyKt.lazy(new ServiceProvider(11));
        aiCopywriteApi = LazyKt.lazy(new ServiceProvider(12));
    }

    public static AiCopywriteApi getAiCopywriteApi() {
        return aiCopywriteApi.getValue();
    }

    public static UserApi getUserApi() {
        return userApi.getValue();
    }

    // ===== Gson 共享实例 =====

    public static Gson getGson() {
        return gson.getValue();
    }

    public static AlipayApi getAlipayApi() {
        return alipayApi.getValue();
    }

    public static WechatPayApi getWechatPayApi() {
        return wechatPayApi.getValue();
    }

    // ===== 网络状态检查 =====
    public static boolean isNetworkAvailable() {
        boolean isConnected = false;
        try {
            // Resolves the service through the application object, so no Activity is needed. A
            // failure here or in any later call is caught below and reported as false.
            Object systemService = app.util.AppInfo.application().getSystemService(Context.CONNECTIVITY_SERVICE);
            ConnectivityManager connectivityManager;
            if (systemService instanceof ConnectivityManager) {
                connectivityManager = (ConnectivityManager) systemService;
            } else {
                connectivityManager = null;
            }
            if (connectivityManager == null) {
                Log.w("NetworkManager", "ConnectivityManager 为 null");
                return false;
            }
            // On API 23 and later the active network's capabilities decide; a null network or null
            // capabilities means offline.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = connectivityManager.getActiveNetwork();
                if (network == null) {
                    return false;
                }
                NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(network);
                if (caps == null) {
                    return false;
                }
                // NET_CAPABILITY_INTERNET says the network is meant to reach the internet, not
                // that a probe succeeded, so a captive portal can still report true.
                boolean hasInternet = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                Log.d("NetworkManager", "网络连接状态(API>=24): " + hasInternet);
                isConnected = hasInternet;
            } else {
                // Older releases use the deprecated NetworkInfo, where a network that is still
                // connecting also counts as available.
                NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
                boolean connected = netInfo != null && netInfo.isConnectedOrConnecting();
                Log.d("NetworkManager", "网络连接状态(API<24): " + connected);
                isConnected = connected;
            }
        } catch (Exception e) {
            Log.e("NetworkManager", "检查网络连接失败", e);
        }
        return isConnected;
    }
}
