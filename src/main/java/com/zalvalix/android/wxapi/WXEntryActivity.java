/*
 * Receives the WeChat SDK's callbacks for a login request and hands the outcome back through
 * WechatLoginManager. Each incoming intent, at creation or on reuse, goes to the manager's shared
 * IWXAPI with this activity as handler. Requests are dismissed at once; an authorization response
 * becomes a WechatLoginResult posted to the manager's main handler with the stored callback, which
 * is then cleared.
 */
package com.zalvalix.android.wxapi;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import tasks.MainThreadTask;


import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.auth.WechatLoginManager;
import app.auth.WechatLoginResult;
import app.auth.WechatLoginStatus;

/**
 * 微信登录回调Activity
 */
public final class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // getApi is called for its effect on the static api field read next; if that field is
        // still null the intent goes unhandled and the activity does not finish itself.
        WechatLoginManager.getApi(this);
        IWXAPI api = WechatLoginManager.api;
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
        WechatLoginManager.getApi(this);
        IWXAPI api = WechatLoginManager.api;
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
        // Only authorization responses are handled here
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            Log.d("WechatLoginManager", "onAuthResp errCode=" + baseResp.errCode + ", errStr=" + baseResp.errStr);
            int errCode = baseResp.errCode;
            WechatLoginResult result;
            if (errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                result = new WechatLoginResult(WechatLoginStatus.DENIED, null, "用户拒绝授权");
            } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                result = new WechatLoginResult(WechatLoginStatus.CANCEL, null, "用户取消授权");
            } else if (errCode == BaseResp.ErrCode.ERR_OK) {
                // The cast relies on the type check above; the code is passed on only in the
                // success result.
                String code = ((SendAuth.Resp) baseResp).code;
                Log.d("WechatLoginManager", "Auth success");
                result = new WechatLoginResult(WechatLoginStatus.SUCCESS, code, "授权成功");
            } else {
                String errStr = baseResp.errStr;
                result = new WechatLoginResult(WechatLoginStatus.FAILED, null, errStr == null ? "授权失败" : errStr);
            }
            // Read before clearing so the posted task still holds the callback; clearing stops a
            // later response from reaching it again.
            Function1<WechatLoginResult, Unit> callback = WechatLoginManager.callback;
            WechatLoginManager.mainHandler.post(new MainThreadTask(callback, 8, result));
            WechatLoginManager.callback = null;
        }
        // Reached for every response type, so the activity closes even when nothing was posted.
        finish();
    }
}
