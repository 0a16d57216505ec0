/*
 * Starts WeChat sign-in through the WeChat Open SDK and keeps its state in static fields shared by
 * all callers. getApi creates and registers the IWXAPI once and then reuses it. login stores the
 * result callback, then either posts an immediate failure to the main thread or sends an
 * authorization request.
 */
package app.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.zalvalix.android.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import tasks.MainThreadTask;
import kotlin.jvm.internal.Intrinsics;

public abstract class WechatLoginManager {
    /**
     * Replaced by each login call; failures are posted with it, and after a sent request it stays
     * set once login returns.
     */
    public static Function1<WechatLoginResult, Unit> callback;
    public static IWXAPI api;
    /**
     * Bound to the main looper, so failure results reach the callback on the UI thread even if
     * login was called from another thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static IWXAPI getApi(Context context) {
        if (api == null) {
            String appId = context.getString(R.string.wechat_app_id);
            Intrinsics.checkNotNullExpressionValue(appId, "getString(...)");
            // Built from the application context rather than the given context, and registered
            // with the same app id once.
            IWXAPI wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
            wxApi.registerApp(appId);
            api = wxApi;
            Log.d("WechatLoginManager", "WXApi initialized with appId=" + appId);
        }
        IWXAPI iapi = api;
        Intrinsics.checkNotNull(iapi);
        return iapi;
    }

    public static void login(Activity activity, Function1<WechatLoginResult, Unit> onResult) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        IWXAPI wxApi = getApi(activity);
        callback = onResult;
        if (!wxApi.isWXAppInstalled()) {
            mainHandler.post(new MainThreadTask(callback, 8, new WechatLoginResult(WechatLoginStatus.APP_NOT_INSTALLED, null, "未检测到微信客户端，请先安装微信")));
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "zalvalix_wechat_login";
        boolean sent = wxApi.sendReq(req);
        Log.d("WechatLoginManager", "sendReq result=" + sent);
        // A successful send posts nothing here.
        if (!sent) {
            mainHandler.post(new MainThreadTask(callback, 8, new WechatLoginResult(WechatLoginStatus.SEND_FAILED, null, "拉起微信授权失败，请稍后重试")));
        }
    }
}
