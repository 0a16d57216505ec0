/*
 * Starts the Alipay SDK payment for a signed order string and passes its result, or any exception,
 * to handlers on the main thread.
 */
package app.pay.coroutine

import android.util.Log
import com.alipay.sdk.app.PayTask
import com.zalvalix.android.ui.pay.VipPurchaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AlipayPayCoroutine(
    private val activity: VipPurchaseActivity,
    private val orderInfo: String
) {
    suspend fun run() {
        try {
            Log.d(activity.tag, "Invoking Alipay SDK")
            // payV2 blocks until the Alipay flow ends and runs on the caller's dispatcher; only
            // the handlers are moved to Main.
            val result = PayTask(activity).payV2(orderInfo, true)
            withContext(Dispatchers.Main) {
                handlePayResult(activity, result)
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                handlePayError(activity, e)
            }
        }
    }
}
