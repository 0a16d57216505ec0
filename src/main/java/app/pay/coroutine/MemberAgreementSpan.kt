/*
 * A ClickableSpan that opens the member service agreement in WebViewActivity, with its address
 * resolved through ServerConfig.url and a fixed title.
 */
package app.pay.coroutine

import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import api.ServerConfig
import com.zalvalix.android.ui.common.WebViewActivity
import com.zalvalix.android.ui.pay.VipPurchaseActivity

/**
 * The 《免费提词器MH会员服务协议》 link of the purchase notice: opens the agreement page.
 */
class MemberAgreementSpan(private val activity: VipPurchaseActivity) : ClickableSpan() {
    override fun onClick(widget: View) {
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra("extra_url", ServerConfig.url(AGREEMENT_URL))
        intent.putExtra("extra_title", "会员服务协议")
        activity.startActivity(intent)
    }

    override fun updateDrawState(ds: TextPaint) {
        // super sets the default link color and underline first, so the two lines after it
        // override them.
        super.updateDrawState(ds)
        // An opaque ARGB blue. The literal is a Long, so it needs toInt.
        ds.color = 0xFF1E88E5.toInt()
        ds.isUnderlineText = false
    }

    companion object {
        const val AGREEMENT_URL = "http://203.0.113.10/UserAgreement.html"
    }
}
