package com.zalvalix.android.ui.main;

import D3.DelayedRunnable;

import O0.MultiActionHandler;

import Q4.ActiveCoroutineJob;
import Q4.AppDispatchers;
import Q4.CoroutineLauncher;

import R4.CoroutineContextHolder;

import V3.FloatingRewardAd;
import V3.InterstitialAds;

import V4.AppScopes;

import W0.AnalyticsEvent;

import X3.AnalyticsTracker;
import X3.FloatWindowRequest;
import X3.PermissionState;

import X4.CoroutineDispatcher;

import Z2.StringListFactory;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.a_2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvalix.FloatingWindowService;
import com.zalvalix.android.R;
import com.zalvalix.android.ui.auth.LoginActivity;

import app.ai.result.AICopywriteFragment;

import g.SafetyDialog;

import app.ads.ui.AdStatusLongClickListener;
import app.ads.ui.BackPressExitCallback;
import app.ads.ui.MainSignInCheck;
import app.ads.ui.MainStartupCoroutine;

import app.safety3.ProfileFragment;
import app.safety3.SafetyCheckInFragment;
import app.safety3.ScriptFragment;

import app.session.LocaleChecker;
import app.session.SessionStore;

import t4.SessionLazy;
import t4.StringPair;

import u4.MapUtils;

/**
 * Main screen behind the bottom navigation. It needs a logged-in session; without one it hands off
 * to the login screen and sets nothing else up.
 */
public final class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";

    public SafetyDialog adDialog;
    public SafetyDialog promptDialog;
    public BottomNavigationView bottomNavigation;

    public ActiveCoroutineJob coroutineJob;

    public FloatingRewardAd pendingJob;

    public int currentTab = R.id.nav_script;
    public long lastBackPressTime = 0;

    public StringPair pendingFloatWindowData;
    public boolean floatWindowPending;

    // -----------------------------
    // 生命周期
    // -----------------------------
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        Log.d(TAG, "检查用户登录状态...");
        SessionLazy sessionLazy = LocaleChecker.sessionStore;
        boolean isLoggedIn = ((SessionStore) sessionLazy.getValue()).isLoggedIn();
        String token = ((SessionStore) sessionLazy.getValue()).getAccessToken();
        Log.d(TAG, "登录状态: " + isLoggedIn + ", Token: " + (token != null ? "***" : "null") + "...");

        // Returning here leaves bottomNavigation and coroutineJob null. onDestroy still runs,
        // which is why it null-checks each field.
        if (!isLoggedIn) {
            Log.i(TAG, "用户未登录，跳转到登录页面");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        // 初始化底部导航
        bottomNavigation = findViewById(R.id.bottom_navigation);
        
        // 隐藏 AI 和安全打卡 Tab
        bottomNavigation.getMenu().removeItem(R.id.nav_ai);
        bottomNavigation.getMenu().removeItem(R.id.nav_safety);
        // 清除安全打卡图标的着色
        MenuItem safetyItem = bottomNavigation.getMenu().findItem(R.id.nav_safety);
        if (safetyItem != null) {
            Drawable icon = safetyItem.getIcon();
            if (icon != null) {
                icon.setTintList(null);
            }
        }

        bottomNavigation.setOnItemSelectedListener(new MultiActionHandler(5, this));
        bottomNavigation.setOnLongClickListener(new AdStatusLongClickListener(this));

        // The key must match the one written in onSaveInstanceState. Absent state or an absent key
        // falls back to the script tab.
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt("current_tab", R.id.nav_script);
        }

        // The fragment is shown first, then the bar is synced. setSelectedItemId can also invoke
        // the item-selected listener set above.
        showTab(currentTab);
        // 恢复底部导航的选中状态
        bottomNavigation.setSelectedItemId(currentTab);

        getOnBackPressedDispatcher().addCallback(this, new BackPressExitCallback(this));

        // Runs on the main thread two seconds after creation and holds a reference to this
        // activity.
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedRunnable(20, this), 2000L);

        CoroutineDispatcher dispatcher = AppDispatchers.main;
        CoroutineContextHolder scope = AppScopes.app;
        // This job is not stored, so only the startup job below can be cancelled in onDestroy.
        CoroutineLauncher.launch( CoroutineLauncher.createScope(scope), null, null, new MainSignInCheck(this, null), 3);

        this.coroutineJob = CoroutineLauncher.launch( CoroutineLauncher.createScope(scope), null, null, new MainStartupCoroutine(this, null), 3);

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restores the visible tab after recreation, for example on rotation.
        outState.putInt("current_tab", currentTab);
    }

    @Override
    public final void onDestroy() {

        // 取消待执行的协程任务
        if (this.coroutineJob != null) {
            // Cancelled before the reference is dropped so the startup work cannot outlive this
            // activity.
            this.coroutineJob.cancel(null);
        }
        this.coroutineJob = null;

        // 清理待执行的异步操作
        clearPendingState();
        
        // 取消对话框
        if (adDialog != null) {
            adDialog.dismiss();
        }
        adDialog = null;

        // This runs on every destroy, including configuration changes, so the floating window
        // service is stopped then too.
        super.onDestroy();
        stopService(new Intent(this, FloatingWindowService.class));
        // 清理插屏广告管理器的静态状态
        InterstitialAds.release();
    }

    /**
     * 清理所有待执行的异步操作（任务、对话框等）
     */
    public final void clearPendingState() {
        if (pendingJob != null) {
            pendingJob.destroy();
        }
        pendingJob = null;
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
        promptDialog = null;
        floatWindowPending = false;
        pendingFloatWindowData = null;
    }

    /**
     * Consumes pendingFloatWindowData exactly once. A second call without fresh data only logs an
     * error. The pair's second value must be a non-null String.
     */
    public final void showFloatingWindowDirectly(FloatWindowRequest accessType) {
        Log.d(TAG, "========================================");
        Log.d(TAG, "===== showFloatingWindowDirectly 被调用 =====");
        Log.d(TAG, "========================================");
        Log.d(TAG, "检查 pendingFloatWindowData 是否为 null: " + (pendingFloatWindowData == null));
        StringPair data = pendingFloatWindowData;
        if (data != null) {
            Log.d(TAG, "找到待处理的悬浮窗数据:");
            String title = (String) data.first;
            Log.d(TAG, "  - 标题: " + title);
            String content = (String) data.second;
            Log.d(TAG, "  - 内容长度: " + content.length());
            Intent intent = new Intent(this, FloatingWindowService.class);
            intent.putExtra("action", "show");
            intent.putExtra("title", title);
            intent.putExtra("content", content);
            Log.d(TAG, "准备启动 FloatingWindowService");
            try {
                startService(intent);
                // The event is recorded only if startService did not throw.
                AnalyticsTracker.track(new AnalyticsEvent("floating_window_start", MapUtils.of(new StringPair("access_type", accessType.value))));
                Log.d(TAG, "✅ FloatingWindowService 启动成功");
            } catch (Exception e) {
                Log.e(TAG, "❌ FloatingWindowService 启动失败: " + e.getMessage(), e);
            }
            // Cleared even when the start failed, so the same data is never sent twice.
            pendingFloatWindowData = null;
            Log.d(TAG, "已清理 pendingFloatWindowData");
        } else {
            Log.e(TAG, "❌ ERROR: pendingFloatWindowData 为 null，无法显示悬浮窗！");
            Log.e(TAG, "这可能是因为数据被提前清理了");
        }
    }

    // -----------------------------
    // Tab 切换
    // -----------------------------
    public final void showTab(int tabId) {
        FragmentManager fm = getSupportFragmentManager();
        a_2 ft = new a_2(fm);

        Fragment scriptFragment = getSupportFragmentManager().findFragmentByTag("script_fragment");
        if (scriptFragment != null) ft.g(scriptFragment);

        Fragment aiFragment = getSupportFragmentManager().findFragmentByTag("ai_fragment");
        if (aiFragment != null) ft.g(aiFragment);

        Fragment safetyFragment = getSupportFragmentManager().findFragmentByTag("safety_fragment");
        if (safetyFragment != null) ft.g(safetyFragment);

        Fragment profileFragment = getSupportFragmentManager().findFragmentByTag("profile_fragment");
        if (profileFragment != null) ft.g(profileFragment);

        if (tabId == R.id.nav_script) {
            // Looking the fragment up by tag, not by field, reuses the instance the fragment
            // manager restored after recreation instead of adding a duplicate.
            Fragment fragment = fm.findFragmentByTag("script_fragment");
            if (fragment == null) {
                fragment = new ScriptFragment();
                ft.c(R.id.fragment_container, fragment, "script_fragment", 1);
            } else ft.h(fragment);
        } else if (tabId == R.id.nav_ai) {
            Fragment fragment = fm.findFragmentByTag("ai_fragment");
            if (fragment == null) {
                fragment = new AICopywriteFragment();
                ft.c(R.id.fragment_container, fragment, "ai_fragment", 1);
            } else ft.h(fragment);
        } else if (tabId == R.id.nav_safety) {
            Fragment fragment = fm.findFragmentByTag("safety_fragment");
            if (fragment == null) {
                fragment = new SafetyCheckInFragment();
                ft.c(R.id.fragment_container, fragment, "safety_fragment", 1);
            } else ft.h(fragment);
        } else if (tabId == R.id.nav_profile) {
            Fragment fragment = fm.findFragmentByTag("profile_fragment");
            if (fragment == null) {
                fragment = new ProfileFragment();
                ft.c(R.id.fragment_container, fragment, "profile_fragment", 1);
            } else ft.h(fragment);
        }

        ft.e(true, true);
    }

    // -----------------------------
    // 处理权限/编辑返回
    // -----------------------------
    @Override

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The toast needs API 23 for canDrawOverlays. The analytics result is sent on every
        // version.
        if (requestCode == 1001) { // 悬浮窗权限
            if (Build.VERSION.SDK_INT >= 23) {
                if (Settings.canDrawOverlays(this))
                    Toast.makeText(this, "悬浮窗权限已授权", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(this, "悬浮窗权限未授权，无法使用悬浮窗功能", Toast.LENGTH_SHORT).show();
            }
            // 上报悬浮窗权限结果
            PermissionState permState = StringListFactory.checkOverlay(this) ? PermissionState.GRANTED : PermissionState.DENIED;
            AnalyticsTracker.track(new AnalyticsEvent("floating_permission_result", MapUtils.of(new StringPair("permission_result", permState.value))));
        } else if (requestCode == 1002) { // 编辑文案
            // Any result other than RESULT_OK leaves the current tab untouched.
            if (resultCode == RESULT_OK) {
                // 切换到文案 Tab 并刷新列表
                showTab(R.id.nav_script);
                // Updated so a later save restores the script tab.
                currentTab = R.id.nav_script;
                // 底部导航也要跟着切换到文案
                bottomNavigation.setSelectedItemId(R.id.nav_script);

                // 刷新文案列表
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("script_fragment");
                // instanceof also covers a missing fragment.
                if (fragment instanceof ScriptFragment) {
                    ((ScriptFragment) fragment).reload();
                }
            }
        }
    }
}
