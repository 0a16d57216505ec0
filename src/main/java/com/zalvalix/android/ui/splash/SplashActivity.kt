/*
 * Runs the launch screen. It switches the window to fullscreen and shows the splash layout.
 * Nothing else starts until a consent flag stored under "privacy_settings" is true. Without
 * consent it shows a dialog that cannot be cancelled, and its buttons are handled by
 * PrivacyDialogListener. With consent, initAdSdk initializes analytics, may send a launch event,
 * initializes ads on API 24 and above, and calls jumpToNextPage. That method checks consent again,
 * opens MainActivity or LoginActivity depending on the session, and finishes. onStop marks the
 * activity as stopped, so a later onResume clears pending handler posts and tries the jump again.
 */
package com.zalvalix.android.ui.splash

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import api.ServerConfig
import app.privacy.PrivacyDialogListener
import app.session.UserManager

import com.zalvalix.android.R
import com.zalvalix.android.ZalvalixApplication
import com.zalvalix.android.ui.auth.LoginActivity
import com.zalvalix.android.ui.main.MainActivity
import com.umeng.analytics.MobclickAgent

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import androidx.appcompat.app.AlertDialog

import analytics.InitState

/**
 * 启动页(开屏广告)Activity
 * 
 * 功能:
 * 1. 显示应用启动页和开屏广告
 * 2. 检查用户登录状态,决定跳转到主界面或登录页
 * 3. 控制开屏广告的展示逻辑
 * 
 * 跳转逻辑:
 * - 已登录 → 跳转到 MainActivity
 * - 未登录 → 跳转到 LoginActivity
 */
class SplashActivity : AppCompatActivity() {

    // 开屏广告相关
    var container: FrameLayout? = null
    var splashView: RelativeLayout? = null  // 启动页布局
    var canJump = false

    // 是否已经过 onStop
    var stopped = false

    // Handler实例(用于定时任务)
    val mainHandler = Handler(Looper.getMainLooper())

    // The privacy dialog on screen, so a second jump attempt without consent does not stack another
    var privacyDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 启用全屏显示,隐藏状态栏和导航栏
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        // Transparent bars together with FLAG_LAYOUT_NO_LIMITS let the splash layout draw behind
        // the status and navigation bars.
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        Log.d("SplashActivity", "✓ 已设置全屏模式，状态栏和导航栏已隐藏")

        // setContentView must run before the findViewById calls below, or they would return null
        // and leave container and splashView null.
        setContentView(R.layout.activity_splash)

        // 初始化控件
        container = findViewById(R.id.splash_container)
        splashView = findViewById(R.id.splash_view)  // 初始化启动页布局引用
        
        Log.d("SplashActivity", "✓ 已加载启动页布局")

        // 调试:启动页开始
        Log.e("SplashActivity", "🚀🚀🚀 开屏页面开始 - 调试版本 🚀🚀🚀")

        // 先检查隐私协议同意状态,然后才初始化SDK并开始展示开屏
        checkPrivacyConsent()
    }

    /**
     * 检查隐私协议同意状态
     * - 只有用户同意隐私协议后,才允许初始化友盟统计SDK
     * - 未同意: 显示隐私协议弹窗
     */
    private fun checkPrivacyConsent() {
        Log.e("SplashActivity", "===== SplashActivity onCreate 调用 =====")
        Log.e("SplashActivity", "📞 即将调用 checkPrivacyConsent()...")
        
        // The same file and key, with false as the default, are read again in initAdSdk and
        // jumpToNextPage, so a missing key always counts as no consent.
        val sharedPreferences = getSharedPreferences("privacy_settings", MODE_PRIVATE)
        val hasConsent = sharedPreferences.getBoolean("privacy_consent", false)

        // 调试:检查隐私协议同意状态
        Log.e("SplashActivity", "🔍🔍🔍 检查隐私协议同意状态: hasConsent=$hasConsent")

        if (hasConsent) {
            Log.e("SplashActivity", "✅✅✅ 用户已同意隐私协议，开始初始化SDK")
            // No argument is passed here, so initAdSdk asks the application whether analytics is
            // ready.
            initAdSdk()
        } else {
            Log.e("SplashActivity", "❌❌❌ 用户未同意隐私协议，显示隐私协议弹窗")
            // Nothing is initialized on this path; the flow continues only through the dialog's
            // button listener.
            showPrivacyDialog()
        }
        
        Log.e("SplashActivity", "✅ checkPrivacyConsent() 调用完成")
    }
    
    /**
     * 初始化广告SDK
     * 确保只在 Android 7+ 后调用 Pangle 初始化
     */
    fun initAdSdk(sdkReadyParam: Boolean? = null) {
        // 优先使用传入的sdkReadyParam,否则查询Application的SDK状态
        val sdkReady = sdkReadyParam ?: try {
            (application as ZalvalixApplication).initAnalytics()
        } catch (t: Exception) {
            Log.e("SplashActivity", "❌❌❌ 初始化友盟SDK时发生异常", t)
            // This also catches a ClassCastException if application is not a
            // ZalvalixApplication.
            false  // 异常时视为未就绪,确保主流程不中断
        }
        
        // sdkReady is the argument when it is not null; otherwise it is the result of
        // initAnalytics, with any exception turned into false. It only decides whether the launch
        // event may be sent, never whether navigation happens.
        if (sdkReady) {
            // 检查隐私协议同意状态
            val sharedPreferences = getSharedPreferences("privacy_settings", MODE_PRIVATE)
            val hasConsent = sharedPreferences.getBoolean("privacy_consent", false)
            
            // initAdSdk is public and accepts an explicit readiness flag, so consent is checked
            // here instead of being assumed.
            if (!hasConsent) {
                Log.d("SplashActivity", "用户未同意隐私协议，跳过友盟事件上报")
            } else {
                // 检查SDK是否已初始化
                val zalvalixApp = application as ZalvalixApplication
                // The event needs both sdkReady and initState == INITIALIZED; for example,
                // sdkReady true with any other initState only logs a warning.
                if (zalvalixApp.initState != InitState.INITIALIZED) {
                    Log.w("SplashActivity", "友盟SDK尚未初始化完成，跳过app_launch事件")
                } else {
                    // A failing event call is logged and swallowed, so it cannot stop the launch.
                    try {
                        // 友盟事件上报
                        MobclickAgent.onEvent(this, "app_launch")
                    } catch (t: Exception) {
                        Log.e("SplashActivity", "友盟事件上报失败: ${t.message}")
                    }
                }
            }
        } else {
            Log.w("SplashActivity", "友盟SDK本次未就绪，启动流程继续但不发送app_launch事件")
        }
        
        // 只在 Android 7.0 (API 24) 及以上才初始化 Pangle
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // jumpToNextPage catches its own exceptions, so this catch is reached by a failed cast
            // or a failure in initAds. In that case the launch falls back to a visible splash and
            // a delayed jump.
            try {
                Log.e("SplashActivity", "📞📞📞 调用 ZalvalixApplication.initAds()...")
                (application as ZalvalixApplication).initAds()
                // 开屏广告功能已关闭,直接进入应用
                Log.i("SplashActivity", "开屏广告已关闭，直接进入应用")
                jumpToNextPage()
            } catch (t: Exception) {
                // 初始化异常不阻断启动流程
                Log.e("SplashActivity", "❌❌❌ 初始化过程中出现异常", t)
                // 即使初始化失败,也显示启动页
                splashView?.visibility = View.VISIBLE
                // This post goes to mainHandler, so clearSplashViews, called from onDestroy or
                // from onResume after a stop, cancels it if it has not fired yet.
                Log.d("SplashActivity", "✓ 保持默认启动页显示")
                // 延迟1秒后跳转
                mainHandler.postDelayed({ jumpToNextPage() }, 1000)
            }
        } else {
            // 低版本设备(< Android 7.0)跳过广告初始化和加载
            Log.i("SplashActivity", "Android 7.0 以下跳过广告初始化和加载")
            // Below API 24 ads are never initialized and navigation happens at once.
            jumpToNextPage()
        }
    }

    /**
     * 显示隐私协议弹窗
     */
    fun showPrivacyDialog() {
        // This guard stops repeated blocked jumps from stacking dialogs. A dismissed dialog is
        // still referenced, but isShowing is false, so a new one is built.
        if (privacyDialog?.isShowing == true) return
        // 创建可自定义的消息对话框,支持链接点击
        val messageView = TextView(this)

        // 使用HTML格式显示消息,支持可点击的链接
        val messageText = "欢迎使用提词器MH！\n\n" +
                "在您使用我们的服务前，请仔细阅读并同意" +
                "<a href=\"${ServerConfig.url("http://203.0.113.10/PrivacyPolicy.html")}\">《隐私政策》</a>和" +
                "<a href=\"${ServerConfig.url("http://203.0.113.10/UserAgreement.html")}\">《用户协议》</a>。\n\n" +
                "我们将严格按照隐私政策使用您的信息。特别说明：\n" +
                "• 友盟+移动统计SDK会收集设备标识符、设备及网络信息，用于活跃、新增、启动、页面与功能使用统计及反作弊\n" +
                "• 穿山甲广告SDK会收集设备信息用于广告展示\n\n" +
                "只有在您同意后，我们才会初始化相关SDK并收集上述信息。"

        // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists only from API 24; older
        // devices use the deprecated one-argument overload.
        messageView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(messageText, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(messageText)
        }
        // Without LinkMovementMethod the link spans would render but ignore taps.
        messageView.movementMethod = LinkMovementMethod.getInstance()
        // setPadding takes pixels, so the padding does not scale with screen density.
        messageView.setPadding(48, 32, 48, 0)
        messageView.setTextColor(Color.BLACK)
        messageView.textSize = 14f
        messageView.setLineSpacing(4f, 1f)

        val dialogBuilder = MaterialAlertDialogBuilder(this)
        // Because the dialog is not cancelable, back presses and outside taps do not dismiss it;
        // only the two buttons close it.
        dialogBuilder
            .setTitle("隐私政策与用户协议")
            .setView(messageView)
            .setCancelable(false)

        // 第二个参数区分所处理的按钮: 0 为同意, 1 为不同意
        dialogBuilder.setPositiveButton(
            "同意并继续",
            PrivacyDialogListener(this, 0)
        )

        dialogBuilder.setNegativeButton(
            "不同意",
            PrivacyDialogListener(this, 1)
        )

        // Storing the dialog lets the isShowing guard at the top of this method find it on the
        // next call.
        privacyDialog = dialogBuilder.create().also { it.show() }
    }

    /**
     * 跳转到下一页(主界面或登录页)
     * 根据用户登录状态决定跳转目标
     */
    fun jumpToNextPage() {
        Log.d("SplashActivity", "跳转到主界面, canJump=$canJump")
        
        if (!canJump) {
            canJump = true
            Log.d("SplashActivity", "设置 canJump=true，准备跳转")
        }

        // 防止Activity已结束时继续操作
        if (isFinishing || isDestroyed) {
            // This catches a delayed post or an onResume retry that arrives after the activity has
            // already been finished.
            Log.w("SplashActivity", "Activity已结束，取消跳转")
            return
        }
        
        // 确保未同意隐私协议时不会跳转
        val hasConsent = getSharedPreferences("privacy_settings", MODE_PRIVATE)
            .getBoolean("privacy_consent", false)
        
        // Navigation is blocked until consent is stored; each blocked call shows the dialog again
        // unless it is still on screen.
        if (!hasConsent) {
            Log.w("SplashActivity", "用户尚未同意隐私协议，阻止进入主界面")
            // The method returns without navigating. The jump runs again only on a later call,
            // such as onResume after a stop.
            showPrivacyDialog()
            return
        }

        try {
            // 根据登录状态决定跳转页面
            val sessionStore = UserManager.sessionStore
            // The login state is the session's current value at the moment of the jump and is not
            // observed for later changes.
            val isLoggedIn = sessionStore.value.isLoggedIn()
            
            Log.d("SplashActivity", "用户登录状态: $isLoggedIn")
            
            val intent: Intent
            if (isLoggedIn) {
                // 已登录 -> 跳转到主界面
                Log.d("SplashActivity", "用户已登录，跳转到主界面")
                intent = Intent(this, MainActivity::class.java)
            } else {
                // 未登录 -> 跳转到登录界面
                Log.d("SplashActivity", "用户未登录，跳转到登录界面")
                intent = Intent(this, LoginActivity::class.java)
            }
            
            startActivity(intent)
            // Finishing removes the splash from the back stack, so pressing back in the target
            // activity does not return here.
            finish()  // 结束SplashActivity,避免返回到启动页
            Log.d("SplashActivity", "✅ 成功跳转到目标页面")
        } catch (t: Exception) {
            // After a failure the activity stays on the splash, and no retry is scheduled here.
            Log.e("SplashActivity", "❌ 跳转失败", t)
        }
    }

    /**
     * 禁用返回键
     * 防止用户在开屏页按返回键退出应用
     */
    override fun onBackPressed() {
        // 不执行任何操作,禁用返回键
    }

    /**
     * 清理所有开屏控件view
     * 在Activity恢复跳转或销毁时调用
     */
    fun clearSplashViews() {
        // This method is called from onDestroy and from onResume after a stop.
        Log.d("SplashActivity", "🧹 开始清理开屏控件view")
        try {
            // 清除容器中的所有视图
            container?.let {
                it.removeAllViews()
                Log.d("SplashActivity", "✓ 已清除容器中的所有视图")
            }
            
            // 清除Handler回调
            mainHandler.removeCallbacksAndMessages(null)
            // Passing null removes every pending post on mainHandler, including the 1000 ms
            // delayed jump.
            Log.d("SplashActivity", "✓ 已清除所有Handler回调")
            
            Log.d("SplashActivity", "🧹 开屏控件view清理完成")
        } catch (ex: Exception) {
            Log.e("SplashActivity", "❌ 清理开屏控件view时发生异常", ex)
        }
    }
    
    /**
     * onDestroy 生命周期方法
     * 确保在Activity销毁时清理所有资源
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.d("SplashActivity", "onDestroy() - 清理所有资源")
        clearSplashViews()
    }
    
    /**
     * onPause 生命周期方法
     * 暂停时不立即跳转
     */
    override fun onPause() {
        super.onPause()
        canJump = false
    }

    /**
     * onResume 生命周期方法
     * 恢复时检查是否需要跳转
     */
    override fun onResume() {
        // stopped is never reset in this class, so after the first stop every resume clears the
        // views and retries the jump. This happens before super.onResume runs.
        if (stopped) {
            clearSplashViews()
            jumpToNextPage()
        }
        super.onResume()
    }

    /**
     * onStop 生命周期方法
     * 停止时标记状态
     */
    override fun onStop() {
        super.onStop()
        // This flag is what onResume uses to tell a return from the background apart from the
        // first resume after onCreate.
        stopped = true
    }
}
