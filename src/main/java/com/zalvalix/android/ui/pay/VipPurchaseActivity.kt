/*
 * An activity that sells one 30-day membership plan, either VIP or ad-free depending on the
 * "purchase_mode" extra, and drives its order, confirmation and activation steps. onCreate
 * requires a logged-in session, builds the plan list and wires the listeners. refreshVipUi then
 * disables both payment buttons when the stored user has vip == 1. Once an order exists,
 * startOrderPolling records it and the pending order ids, and onPurchaseConfirmed reports success
 * and launches VipActivator with the access token. createOrder and queryOrder try three endpoint
 * variants in order and stop at the first usable body, while the tracking helpers report each
 * analytics event at most once per activity.
 */
package com.zalvalix.android.ui.pay

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import analytics.PayStatus
import analytics.PaymentMethod
import analytics.ProductType
import app.pay.coroutine.PayOrderFetcher
import app.pay.coroutine.PlanSelectionListener
import app.pay.coroutine.PurchaseClickListener
import app.pay.coroutine.MemberAgreementSpan
import app.pay.coroutine.VipActivator
import app.pay.coroutine.VipPlan
import app.pay.coroutine.WechatOrderQueryFunction
import com.zalvalix.android.databinding.ActivityVipPurchaseBinding
import app.session.SessionStore
import app.util.ActivityResultHandler
import com.zalvalix.android.R
import com.zalvalix.android.model.WechatPayOrderRequest
import com.zalvalix.android.model.WechatPayOrderResponse
import com.zalvalix.android.model.WechatPayOrderStatusResponse
import com.zalvalix.android.ui.auth.LoginActivity
import kotlinx.coroutines.launch
import java.text.DecimalFormat

class VipPurchaseActivity : AppCompatActivity() {

    lateinit var binding: ActivityVipPurchaseBinding
    lateinit var sessionStore: SessionStore

    lateinit var selectedPlan: VipPlan

    /**
     * Both paymentMethod and productType must be set before any analytics event is sent; each
     * tracker returns without reporting while either is null.
     */
    var paymentMethod: PaymentMethod? = null
    var productType: ProductType? = null
    /**
     * Once a flag is true, later calls of the matching tracker do nothing, so repeated callbacks
     * never count an order or a payment twice.
     */
    var orderTracked = false
    var payTracked = false

    @JvmField
    val tag = "VipPurchase"

    /**
     * Only "ad_free" selects the ad-free plan and texts; any other value, including this default,
     * gets the VIP plan and texts.
     */
    var purchaseMode = "vip"

    /**
     * Always holds exactly one plan after onCreate, and selectedPlan is taken from it with
     * first(), which would throw on an empty list.
     */
    var plans: List<VipPlan> = emptyList()

    /**
     * orderStatus moves to "PENDING" in startOrderPolling and to "SUCCESS" in onPurchaseConfirmed.
     */
    var orderStatus: String? = null
    var orderError: String? = null

    /** The session store as ActivityResultHandler reads it. */
    @JvmField
    var preferenceManager: SessionStore? = null

    /** Alipay out_trade_no of the order being paid; cleared once the payment is confirmed. */
    var pendingOrderId: String? = null

    /** WeChat order id from the create-order reply. */
    var orderId: String? = null

    /** WeChat order the pay result is confirmed for (read by ActivityResultHandler 5). */
    @JvmField
    var pendingOrderNo: String? = null
    /**
     * Always assigned together with pendingOrderNo, from the same orderId.
     */
    var pendingWechatOrderId: String? = null

    /** Receives the WeChat Pay result from WXPayEntryActivity. */
    val paymentLauncher = ActivityResultHandler(5, this)

    /** The order exists on the server: report it and remember which order the pay result is for. */
    fun startOrderPolling() {
        // If paymentMethod or productType is still null, the create event is skipped without
        // setting orderTracked, so a later call can still report it.
        trackOrderCreate(this)
        orderStatus = "PENDING"
        // For WeChat both pending fields copy orderId; for other methods they keep their old
        // values, and the log shows pendingOrderId instead.
        if (paymentMethod == PaymentMethod.WECHAT) {
            pendingOrderNo = orderId
            pendingWechatOrderId = orderId
        }
        Log.d(tag, "订单已创建，等待支付结果: ${if (paymentMethod == PaymentMethod.WECHAT) orderId else pendingOrderId}")
    }

    /** The server reports the order paid: report it and have the server activate the membership. */
    fun onPurchaseConfirmed() {
        orderStatus = "SUCCESS"
        // trackPaySuccess sets payTracked, so any later trackPayFail reports nothing; activate may
        // return without launching anything when the token is missing.
        trackPaySuccess(this)
        activate(this)
    }

    fun finishPurchase() {
        setResult(RESULT_OK)
    }

    /** The activation reply saved the VIP date: show the VIP state. */
    fun onVipActivated() {
        refreshVipUi()
    }

    override fun onResume() {
        super.onResume()
        // Refreshing here means that returning from a payment or login screen shows the current
        // VIP state.
        refreshVipUi()
    }

    fun refreshVipUi() {
        val user = sessionStore.getUser()
        // Only vip == 1 counts as VIP; a null user or any other value leaves the purchase buttons
        // enabled.
        val isVip = user?.vip == 1
        Log.d(tag, "刷新VIP UI状态，isVip=$isVip")

        binding.alipayButton.isEnabled = !isVip
        binding.wechatButton.isEnabled = !isVip

        if (isVip) {
            val statusText = when {
                purchaseMode.equals("ad_free") -> "已开通免广告"
                else -> "已开通VIP"
            }
            binding.alipayButton.text = statusText
            binding.wechatButton.text = statusText
            // The status line is only rewritten for VIP users; otherwise it keeps the text that
            // showPlanInfo last wrote.
            showStatus(
                when {
                    purchaseMode.equals("ad_free") -> "当前账号已开通月度免广告，可直接使用悬浮窗"
                    else -> "当前账号已开通月度VIP，可直接免广告使用悬浮窗"
                }
            )
        } else {
            binding.alipayButton.text = "使用支付宝支付"
            binding.wechatButton.text = "使用微信支付"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityVipPurchaseBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sessionStore = SessionStore(this)
        // preferenceManager points at the same SessionStore instance so that ActivityResultHandler
        // can read it.
        preferenceManager = sessionStore

        purchaseMode = intent.getStringExtra("purchase_mode") ?: "vip"
        // A "purchase_mode" of "ad_free" gives the plan float_window_adfree_monthly, while a
        // missing extra falls back to "vip" and gives vip_monthly.
        plans = if (purchaseMode.equals("ad_free")) {
            listOf(
                VipPlan(
                    id = "float_window_adfree_monthly",
                    title = "月度免广告",
                    description = "开通后30天内免广告使用悬浮窗，无需观看视频",
                    productName = "提词器悬浮窗-月度免广告",
                    type = ProductType.FLOATING_AD_FREE_MONTHLY
                )
            )
        } else {
            listOf(
                VipPlan(
                    id = "vip_monthly",
                    title = "月度会员",
                    description = "开通后30天内免广告使用悬浮窗功能",
                    productName = "提词器VIP-月度",
                    type = ProductType.VIP_MONTHLY
                )
            )
        }
        // selectedPlan is assigned before the login check, so the lateinit is initialized even
        // when the activity finishes early.
        selectedPlan = plans.first()

        Log.d(tag, "VipPurchaseActivity created")

        // Without a login the activity shows a toast, opens LoginActivity and finishes, skipping
        // every setup step below, so no button gets a listener.
        if (!sessionStore.isLoggedIn()) {
            Toast.makeText(this, "请先登录后再购买会员", Toast.LENGTH_SHORT).show()
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }

        setupToolbar()
        setupPlans()
        setupToggle()
        setupNotice()
        setupActions()
        refreshVipUi()
    }

    private fun setupToolbar() {
        binding.backButton.setOnClickListener(PurchaseClickListener(this, 2))
        Log.d(tag, "Toolbar initialized")
    }

    private fun setupPlans() {
        // Resets the selection to the single plan, the same value onCreate already assigned.
        selectedPlan = plans.first()
        binding.planButton.text = selectedPlan.title
        binding.extraButton1.visibility = View.GONE
        binding.extraButton2.visibility = View.GONE
        // The check happens before setupToggle adds PlanSelectionListener, so this initial
        // selection never reaches that listener.
        binding.toggleGroup.check(R.id.button2)
        showPlanInfo(selectedPlan)
        Log.d(tag, "Default plan selected: ${selectedPlan.id}")
    }

    private fun setupToggle() {
        binding.toggleGroup.addOnButtonCheckedListener(PlanSelectionListener(this))
    }

    private fun setupNotice() {
        val noticePrefix = "注：会员服务开通后不支持退款，"
        val noticeLink = "详情请参考《免费提词器MH会员服务协议》"
        val fullText = noticePrefix + noticeLink
        val spannable = SpannableString(fullText)

        // fullText is built by concatenation, so linkStart equals the prefix length: the prefix
        // has 15 characters, giving a span from 15 to 35 over the 20-character link; the guard
        // skips the span if the text is not found.
        val linkStart = spannable.indexOf(noticeLink)
        val linkEnd = linkStart + noticeLink.length
        if (linkStart >= 0) {
            spannable.setSpan(
                MemberAgreementSpan(this),
                linkStart,
                linkEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        binding.noticeText.text = spannable
        // LinkMovementMethod lets the clickable span receive taps, and the transparent highlight
        // hides the pressed background.
        binding.noticeText.movementMethod = android.text.method.LinkMovementMethod.getInstance()
        binding.noticeText.highlightColor = Color.TRANSPARENT
    }

    private fun setupActions() {
        binding.alipayButton.setOnClickListener(PurchaseClickListener(this, 0))
        binding.wechatButton.setOnClickListener(PurchaseClickListener(this, 1))
    }

    fun showPlanInfo(plan: VipPlan) {
        binding.titleText.text = plan.title
        binding.subtitleText.text = plan.description
        // The price is fixed at 9.9 for every plan, and the "0.00" pattern shows it as "¥9.90" in
        // a locale that uses a dot as the decimal separator.
        binding.priceText.text = "¥" + DecimalFormat("0.00").format(9.9)
        binding.validityText.text = "有效期30天"
        showStatus(
            when {
                purchaseMode.equals("ad_free") -> "购买后30天内免广告使用悬浮窗"
                else -> "购买后30天内免广告使用悬浮窗功能"
            }
        )
        Log.d(tag, "Plan info updated: $plan")
    }

    fun showStatus(text: String) {
        binding.statusText.text = text
        Log.d(tag, "Status updated: $text")
    }

    fun setLoading(loading: Boolean) {
        binding.loadingBar.visibility = if (loading) View.VISIBLE else View.GONE
        binding.toggleGroup.isEnabled = !loading
        // Each child button is disabled as well, not only the group itself.
        for (i in 0 until binding.toggleGroup.childCount) {
            binding.toggleGroup.getChildAt(i).isEnabled = !loading
        }
        binding.alipayButton.isEnabled = !loading
        binding.wechatButton.isEnabled = !loading
        // After loading ends, refreshVipUi disables the payment buttons again for VIP users,
        // undoing the two enable calls just above.
        if (!loading) {
            refreshVipUi()
        }
    }

    // Shares payTracked with the success event, so only one payment outcome is reported
    fun trackPayFail(status: PayStatus) {
        val pm = paymentMethod
        val pt = productType
        // The fail event is sent only if no success or fail event was reported before and both
        // analytics fields are set.
        if (payTracked || pm == null || pt == null) {
            return
        }
        payTracked = true
        AnalyticsTracker.track(
            AnalyticsEvent(
                "vip_pay_fail",
                mapOf("payment_method" to pm.num, "product_id" to pt.num, "failure_reason" to status.reason)
            )
        )
    }

    companion object {
        const val DEFAULT_INDEX = 0
        fun trackOrderCreate(activity: VipPurchaseActivity) {
            val pm = activity.paymentMethod
            val pt = activity.productType
            if (activity.orderTracked || pm == null || pt == null) {
                return
            }
            activity.orderTracked = true
            AnalyticsTracker.track(
                AnalyticsEvent(
                    "vip_order_create",
                    mapOf("payment_method" to pm.num, "product_id" to pt.num)
                )
            )
        }

        fun trackPaySuccess(activity: VipPurchaseActivity) {
            val pm = activity.paymentMethod
            val pt = activity.productType
            if (activity.payTracked || pm == null || pt == null) {
                return
            }
            activity.payTracked = true
            AnalyticsTracker.track(
                AnalyticsEvent(
                    "vip_pay_success",
                    mapOf("payment_method" to pm.num, "product_id" to pt.num)
                )
            )
        }

        fun showStatusToast(activity: VipPurchaseActivity, text: String) {
            activity.showStatus(text)
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
        }

        fun activate(activity: VipPurchaseActivity) {
            val token = activity.sessionStore.getAccessToken()
            // With a null or blank token the activity only logs a warning, so no activation runs
            // and onVipActivated is never reached from here.
            if (token == null || token.isBlank()) {
                Log.w(activity.tag, "无法激活VIP：缺少访问Token")
                return
            }
            // The activation coroutine runs in lifecycleScope and is cancelled if the activity is
            // destroyed.
            activity.lifecycleScope.launch { VipActivator(activity, token).activate() }
        }

        // Tries each order endpoint in turn and collects the errors of the failed ones
        suspend fun createOrder(
            activity: VipPurchaseActivity,
            token: String,
            req: WechatPayOrderRequest,
        ): Pair<WechatPayOrderResponse?, String> {
            // The three fetchers differ only by index and are always tried in the order 0, 1, 2.
            val calls = listOf(
                PayOrderFetcher(0, token, req),
                PayOrderFetcher(1, token, req),
                PayOrderFetcher(2, token, req)
            )

            var lastError = ""
            for (call in calls) {
                try {
                    val (response, path) = call()

                    if (response.isSuccessful) {
                        val body: WechatPayOrderResponse? = response.body()
                        Log.d(activity.tag, "Wechat create order success on path=$path")
                        if (body != null) {
                            // The first non-null body wins, the remaining fetchers are never
                            // called, and the error string returned is empty.
                            return body to ""
                        }
                        // A successful reply with a null body is recorded as an error, and the
                        // next variant is tried.
                        lastError += "[$path: body is null];"
                    } else {
                        val code: Int = response.code()
                        Log.w(activity.tag, "Wechat create order failed on path=$path, code=$code")
                        lastError += "[$path: ${code}];"
                    }
                } catch (e: Exception) {
                    Log.w(activity.tag, "Wechat create order exception on fallback", e)
                    // Each call is caught on its own, so one exception does not stop the fallback
                    // to the next variant.
                    lastError += "[Ex: ${e.message}];"
                }
            }
            // When every variant fails, the result looks like null paired with "[a: 404];[b: body
            // is null];[Ex: timeout];", one entry per attempt.
            return null to lastError
        }

        suspend fun queryOrder(
            activity: VipPurchaseActivity,
            token: String,
            outTradeNo: String,
        ): WechatPayOrderStatusResponse? {
            // Uses the same fallback pattern without collecting errors; null means every variant
            // failed, threw, or returned an empty body.
            val calls = listOf(
                WechatOrderQueryFunction(0, token, outTradeNo),
                WechatOrderQueryFunction(1, token, outTradeNo),
                WechatOrderQueryFunction(2, token, outTradeNo)
            )

            for (call in calls) {
                try {
                    val (response, path) = call()

                    if (response.isSuccessful) {
                        val data: WechatPayOrderStatusResponse? = response.body()
                        Log.d(activity.tag, "Wechat query order success on path=$path")
                        if (data != null) {
                            return data
                        }
                    } else {
                        val code: Int = response.code()
                        Log.w(activity.tag, "Wechat query order failed on path=$path, code=$code")
                    }
                } catch (e: Exception) {
                    Log.w(activity.tag, "Wechat query order exception on fallback", e)
                }
            }
            return null
        }
    }
}
