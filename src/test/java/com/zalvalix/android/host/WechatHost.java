/*
 * Acts as the WeChat app for the open SDK in tests. install registers package info with WeChat's
 * certificate and meta-data in Robolectric's package manager, so the SDK finds an installed
 * WeChat. answer takes the request intent that AppHost.settle recorded in lastIntentForOtherApp
 * and builds a SendAuth or pay response that carries the request's state, transaction and openId.
 * It then opens the app's .wxapi entry activity through host.open. install has to run before the
 * app sends a request, and answer has to run after a settle recorded that request.
 */
package com.zalvalix.android.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.UUID;

/**
 * The WeChat app's part, and no more: `wechat install` makes the package com.tencent.mm present as a
 * real install shows it to the open SDK 6.8.0 (package info with WeChat's signing certificate, which
 * isWXAppInstalled, registerApp and sendReq check; the supported SDK version and the pay entry in its
 * meta-data, which getWXAppSupportAPI and PayReq read); `wechat answer ok|denied|cancel|fail` answers the last
 * request the app sent to WeChat (SendAuth or PayReq) the way WeChat does: it starts the app's
 * .wxapi entry activity with the response in the SDK's message protocol, for the SDK's handleIntent.
 */
public final class WechatHost {
    /**
     * The installed package's name, also compared with the request's target component.
     */
    public static final String PACKAGE = "com.tencent.mm";
    /** WeChat's release signing certificate (public; the open SDK compares installs against it). */
    private static final String CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b3009060355"
            + "04061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e3135303306035504"
            + "0a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a303806"
            + "0355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e"
            + "7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d343130313131313433393332"
            + "5a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f06035504071308536865"
            + "6e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e"
            + "79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420"
            + "446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d0101"
            + "01050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847"
            + "f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7a"
            + "beb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a86"
            + "4886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8b"
            + "fd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f7123"
            + "4df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    private WechatHost() {
    }

    /** The start runner's `wechat` step: install, or answer &lt;ok|denied|cancel|fail&gt;. */
    public static void step(AppHost host, String arg) {
        // Splits on whitespace; a bare "answer" is answered with "ok".
        String[] a = arg.split("\\s+");
        switch (a[0]) {
            case "install": install(host); break;
            case "answer": answer(host, a.length > 1 ? a[1] : "ok"); break;
            default: throw new IllegalArgumentException("unknown wechat step \"" + a[0] + "\"");
        }
    }

    public static void install(AppHost host) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        // The signature is built from the certificate hex, so the SDK's signature comparison sees
        // this install as signed like WeChat.
        info.signatures = new Signature[] {new Signature(CERT)};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.metaData = new Bundle();
        // Declares the linked SDK's own Build.SDK_INT as the supported version, so the app sees
        // the level it was built against.
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        // Registers the package with Robolectric's package manager.
        shadowOf(host.app.getPackageManager()).installPackage(info);
    }

    /** Answers the last request the app sent to WeChat: a fresh code for ok, or WeChat's error codes. */
    public static void answer(AppHost host, String how) {
        Intent req = host.lastIntentForOtherApp;
        // The request has to be an explicit intent for com.tencent.mm; anything else means no
        // request reached WeChat.
        if (req == null || req.getComponent() == null || !PACKAGE.equals(req.getComponent().getPackageName())) {
            throw new IllegalStateException("the app sent no request to WeChat");
        }
        Bundle extras = req.getExtras();
        // The command type in the request picks the kind of response; types other than auth and
        // pay are rejected.
        int type = extras.getInt("_wxapi_command_type");
        BaseResp resp;
        String entry;
        if (type == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Req r = new SendAuth.Req(extras);
            SendAuth.Resp auth = new SendAuth.Resp();
            // The state is echoed, so the app can match the response to its request.
            auth.state = r.state;
            // Only "ok" gets a code: "081" plus the first 29 hex digits of a random UUID, 32
            // characters in all; the other answers leave code null.
            if (how.equals("ok")) auth.code = "081" + UUID.randomUUID().toString().replace("-", "").substring(0, 29);
            resp = auth;
            entry = ".wxapi.WXEntryActivity";
        } else if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayReq r = new PayReq();
            r.fromBundle(extras);
            PayResp pay = new PayResp();
            // prepayId and extData are echoed from the pay request.
            pay.prepayId = r.prepayId;
            pay.extData = r.extData;
            resp = pay;
            entry = ".wxapi.WXPayEntryActivity";
        } else {
            throw new IllegalStateException("WeChat has no answer for command type " + type);
        }
        // Transaction and openId come from the request extras for both kinds of response.
        resp.transaction = extras.getString("_wxapi_basereq_transaction");
        resp.openId = extras.getString("_wxapi_basereq_openid");
        switch (how) {
            case "ok": resp.errCode = BaseResp.ErrCode.ERR_OK; break;
            case "denied": resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED; break;
            case "cancel": resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL; break;
            case "fail": resp.errCode = BaseResp.ErrCode.ERR_COMM; break;
            default: throw new IllegalArgumentException("WeChat answers ok, denied, cancel or fail, not \"" + how + "\"");
        }
        // Cleared, so a second answer without a new request fails.
        host.lastIntentForOtherApp = null;

        String appPackage = extras.getString("_mmessage_appPackage");
        // The request's content is reused with sendreq turned into sendresp; it defaults to an
        // empty string when absent.
        String content = extras.getString("_mmessage_content", "").replace("weixin://sendreq", "weixin://sendresp");
        Bundle b = new Bundle();
        resp.toBundle(b);
        // The target is the request's app package plus the entry; for package p that is
        // p.wxapi.WXEntryActivity. The extras name WeChat as the sender, and NEW_TASK is added as
        // for a start from another app.
        Intent answer = new Intent().setClassName(appPackage, appPackage + entry).putExtras(b)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", PACKAGE)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, PACKAGE))
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        host.out.println("(host) WeChat answers " + how + " to " + answer.getComponent().getClassName());
        // open() launches and then settles, so the entry activity's handling, and any finish it
        // calls, has run when this returns.
        host.open(answer);
    }
}
