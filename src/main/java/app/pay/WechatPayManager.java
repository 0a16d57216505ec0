package app.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalvalix.android.R;
import com.zalvalix.android.model.WechatPayOrderResponse;

import app.util.ActivityResultHandler;

/**
 * WeChat Pay through the WeChat open SDK: one cached API, and the callback of the latest payment,
 * which WXPayEntryActivity hands the result to.
 */
public abstract class WechatPayManager {
    private static final String TAG = "WechatPayManager";

    public static IWXAPI api;
    public static ActivityResultHandler callback;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Creates and registers the API once; appId falls back to the app's WeChat AppID string. */
    public static IWXAPI initApi(Context context, String appId) {
        if (api == null) {
            String id = TextUtils.isEmpty(appId) ? context.getString(R.string.wechat_app_id) : appId;
            IWXAPI wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), id, true);
            wxApi.registerApp(id);
            api = wxApi;
            Log.d(TAG, "WXApi initialized with appId=" + id);
        }
        return api;
    }

    /**
     * Sends the PayReq built from the order reply. Failures before WeChat opens are posted to the
     * callback on the main looper.
     */
    public static void pay(Context context, WechatPayOrderResponse order, ActivityResultHandler onResult) {
        IWXAPI wxApi = initApi(context, order.getAppId());
        callback = onResult;
        if (!wxApi.isWXAppInstalled()) {
            post(new PayResult(PayStatus.UNAVAILABLE, "未检测到微信客户端，请安装微信后再试"));
            return;
        }
        PayReq req = new PayReq();
        req.appId = order.getAppId();
        req.partnerId = order.getPartnerId();
        req.prepayId = order.getPrepayId();
        req.packageValue = order.getPackageValue() != null ? order.getPackageValue() : "Sign=WXPay";
        req.nonceStr = order.getNonceStr();
        req.timeStamp = order.getTimeStamp();
        req.sign = order.getSign();
        boolean sent = wxApi.sendReq(req);
        Log.d(TAG, "sendReq(pay) result=" + sent);
        if (!sent) {
            post(new PayResult(PayStatus.LAUNCH_FAILED, "拉起微信支付失败，请稍后重试"));
        }
    }

    private static void post(PayResult result) {
        ActivityResultHandler target = callback;
        callback = null;
        if (target != null) {
            mainHandler.post(() -> target.invoke(result));
        }
    }
}
