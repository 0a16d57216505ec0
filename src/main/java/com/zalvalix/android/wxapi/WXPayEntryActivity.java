/*
 * Receives the WeChat SDK's callbacks for a payment and hands the outcome back through
 * WechatPayManager. Each incoming intent, at creation or on reuse, goes to the manager's shared
 * IWXAPI with this activity as handler. Requests are dismissed at once; a payment response becomes
 * a PayResult posted to the manager's main handler with the stored callback, which is then
 * cleared.
 */
package com.zalvalix.android.wxapi;

import tasks.MainThreadTask;
import kotlin.jvm.internal.Intrinsics;


import app.util.ActivityResultHandler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.pay.PayResult;
import app.pay.PayStatus;
import app.pay.WechatPayManager;

/**
 * 微信支付回调Activity
 */
public final class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // initApi is called for its effect on the static api field read next; if that field is
        // still null the intent goes unhandled and the activity does not finish itself.
        WechatPayManager.initApi(this, null);
        IWXAPI api = WechatPayManager.api;
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");

        super.onNewIntent(intent);
        // Stored so a later getIntent returns this intent, not the one that first started the
        // activity.
        setIntent(intent);
        WechatPayManager.initApi(this, null);
        IWXAPI api = WechatPayManager.api;
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    public final void onReq(BaseReq baseReq) {
        Intrinsics.checkNotNullParameter(baseReq, "req");
        finish();
    }

    @Override
    public final void onResp(BaseResp baseResp) {
        Intrinsics.checkNotNullParameter(baseResp, "resp");
        // Only payment responses are handled here
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Log.d("WechatPayManager", "onPayResp errCode=" + baseResp.errCode + ", errStr=" + baseResp.errStr);
            int errCode = baseResp.errCode;
            PayResult result;
            // Unsupported, denied, communication and unknown errors all map to FAILED; only user
            // cancel maps to CANCEL, and a denied authorization is FAILED here, not a separate
            // status as in the login callback.
            if (errCode == BaseResp.ErrCode.ERR_UNSUPPORT) {
                result = new PayResult(PayStatus.FAILED, "当前微信版本暂不支持支付，请升级微信后重试");
            } else if (errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                result = new PayResult(PayStatus.FAILED, "微信支付授权被拒绝，请更换微信账号或稍后重试");
            } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                result = new PayResult(PayStatus.CANCEL, "支付已取消");
            } else if (errCode == BaseResp.ErrCode.ERR_COMM) {
                String errStr = baseResp.errStr;
                // The SDK's own error text wins when present; the network message is only a
                // fallback.
                result = new PayResult(PayStatus.FAILED, errStr == null ? "网络异常，支付未完成，请稍后重试" : errStr);
            } else if (errCode == BaseResp.ErrCode.ERR_OK) {
                result = new PayResult(PayStatus.SUCCESS, "支付成功");
            } else {
                String errStr = baseResp.errStr;
                result = new PayResult(PayStatus.FAILED, errStr == null ? "支付失败" : errStr);
            }
            // Read before clearing so the posted task still holds the callback; clearing stops a
            // later response from reaching it again.
            ActivityResultHandler callback = WechatPayManager.callback;
            WechatPayManager.mainHandler.post(new MainThreadTask(callback, 10, result));
            WechatPayManager.callback = null;
        }
        // Reached for every response type, so the activity closes even when nothing was posted.
        finish();
    }
}
