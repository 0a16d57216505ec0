package analytics

import android.util.Log
import com.umeng.analytics.MobclickAgent
import com.zalvalix.android.ZalvalixApplication
import api.ServiceProvider

/**
 * Reports events and the signed-in user to Umeng. Nothing is sent unless the SDK was initialised
 * after privacy consent ([isInitialized]); a failure is logged and never reaches the caller.
 */
object AnalyticsTracker {
    private const val TAG = "AppAnalytics"

    @JvmStatic
    fun isInitialized(): Boolean = ServiceProvider(3).invoke() as Boolean

    @JvmStatic
    fun track(event: AnalyticsEvent) {
        if (!isInitialized()) return
        runCatching { MobclickAgent.onEventObject(ZalvalixApplication.instance, event.eventName, event.params) }
            .onFailure { Log.e(TAG, "事件上报失败: ${event.eventName}", it) }
    }

    @JvmStatic
    fun signIn(userId: Long) {
        if (userId <= 0L || !isInitialized()) return
        runCatching { MobclickAgent.onProfileSignIn(userId.toString()) }
            .onFailure { Log.e(TAG, "友盟用户登录上报失败", it) }
    }
}
