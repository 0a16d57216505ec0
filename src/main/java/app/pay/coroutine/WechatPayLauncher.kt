package app.pay.coroutine

import app.util.ActivityResultHandler
import com.zalvalix.android.model.WechatPayOrderResponse
import com.zalvalix.android.ui.pay.VipPurchaseActivity
import app.pay.WechatPayManager

/**
 * Hands the order's pay parameters to WeChat; the answer comes back through [callback]
 * (ActivityResultHandler 5) from WXPayEntryActivity.
 */
object WechatPayLauncher {
    @JvmStatic
    fun launch(activity: VipPurchaseActivity, order: WechatPayOrderResponse, callback: ActivityResultHandler) {
        activity.showStatus("正在唤起微信支付…")
        WechatPayManager.pay(activity, order, callback)
    }
}
