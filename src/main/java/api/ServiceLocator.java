package api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;

/**
 * 服务定位器
 * 各服务均为延迟初始化
 */
public abstract class ServiceLocator {
    public static final t4.i_2 gson;
    public static final t4.i_2 phoneAuthManager;
    public static final t4.i_2 sessionStore;
    public static final t4.i_2 tokenInterceptor;
    public static final t4.i_2 scriptStore;
    public static final t4.i_2 sessionStoreV2;
    public static final t4.i_2 okHttpClient;
    public static final t4.i_2 retrofit;
    public static final t4.i_2 userApi;
    public static final t4.i_2 wechatPayApi;
    public static final t4.i_2 promptApi;
    public static final t4.i_2 alipayApi;
    public static final t4.i_2 subtitleApi;
    public static final t4.i_2 aiCopywriteApi;

    static {
        // Every service field follows this pattern, each with its own int argument. Each getter
        // casts getValue() to its expected type.
        gson = new t4.i_2(new D0.c_2(4));
        phoneAuthManager = new t4.i_2(new D0.c_2(13));
        sessionStore = new t4.i_2(new D0.c_2(14));
        tokenInterceptor = new t4.i_2(new D0.c_2(15));
        scriptStore = new t4.i_2(new D0.c_2(16));
        sessionStoreV2 = new t4.i_2(new D0.c_2(17));
        okHttpClient = new t4.i_2(new D0.c_2(5));
        retrofit = new t4.i_2(new D0.c_2(6));
        userApi = new t4.i_2(new D0.c_2(7));
        wechatPayApi = new t4.i_2(new D0.c_2(8));
        promptApi = new t4.i_2(new D0.c_2(9));
        alipayApi = new t4.i_2(new D0.c_2(10));
        subtitleApi = new t4.i_2(new D0.c_2(11));
        aiCopywriteApi = new t4.i_2(new D0.c_2(12));
    }

    public static AiCopywriteApi getAiCopywriteApi() {
        // A mismatch between the field and the cast type surfaces here as a ClassCastException on
        // first use.
        return (AiCopywriteApi) aiCopywriteApi.getValue();
    }

    public static UserApi getUserApi() {
        return (UserApi) userApi.getValue();
    }

    // ===== Gson 共享实例 =====

    public static Gson getGson() {
        return (Gson) gson.getValue();
    }

    public static PromptApi getPromptApi() {
        return (PromptApi) promptApi.getValue();
    }

    // ===== 网络状态检查 =====
    public static boolean isNetworkAvailable() {
        // False is the default for every failure path, including the catch block below.
        boolean isConnected = false;
        try {
            Object systemService = com.bumptech.glide.c_2.o().getSystemService(Context.CONNECTIVITY_SERVICE);
            ConnectivityManager connectivityManager;
            // The instanceof check also covers a null service, which is treated the same as a
            // missing manager.
            if (systemService instanceof ConnectivityManager) {
                connectivityManager = (ConnectivityManager) systemService;
            } else {
                connectivityManager = null;
            }
            if (connectivityManager == null) {
                Log.w("NetworkManager", "ConnectivityManager 为 null");
                return false;
            }
            // getActiveNetwork exists only from API 23 (M). Older devices use the deprecated
            // NetworkInfo path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = connectivityManager.getActiveNetwork();
                if (network == null) {
                    return false;
                }
                NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(network);
                if (caps == null) {
                    return false;
                }
                // The INTERNET capability only means the network claims internet access. A captive
                // portal can still report true here.
                boolean hasInternet = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                Log.d("NetworkManager", "网络连接状态(API>=24): " + hasInternet);
                isConnected = hasInternet;
            } else {
                NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
                // A network that is still connecting counts as available on this path.
                boolean connected = netInfo != null && netInfo.isConnectedOrConnecting();
                Log.d("NetworkManager", "网络连接状态(API<24): " + connected);
                isConnected = connected;
            }
        } catch (Exception e) {
            // Any exception, including a SecurityException when ACCESS_NETWORK_STATE is not
            // granted, results in false.
            Log.e("NetworkManager", "检查网络连接失败", e);
        }
        return isConnected;
    }
}
