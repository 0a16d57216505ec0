/*
 * Stand-in for Alipay's PayTask (com.alipay.sdk.app.PayTask of the Alipay SDK, which no public
 * registry serves). It never pays: every payV2 answers as if the user closed the Alipay cashier
 * (resultStatus "6001", user cancelled). No network, no Alipay app.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** The order string is accepted and ignored; the answer is always "user cancelled". */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }

    public String getVersion() {
        return "stand-in";
    }
}
