/*
 * Hosts the logged-in home screen: a bottom navigation bar whose tabs swap fragments in one
 * container, plus the entry point to the floating prompter service. onCreate sends a logged-out
 * user to LoginActivity and stops there; otherwise it wires the navigation, restores the saved
 * tab, posts a delayed update check and launches two coroutines on the main dispatcher. Starting
 * the floating window goes through pendingFloatWindowData: a caller sets it to a title and
 * content, then showFloatingWindowDirectly consumes and clears it. onDestroy tears down the stored
 * job, the pending reward state, the ad dialog, the service and the interstitial ad state.
 */
package com.zalvalix.android.ui.main;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;

import kotlinx.coroutines.CoroutineStart;

import app.ads.FloatingRewardAd;
import app.ads.InterstitialAds;

import kotlinx.coroutines.Dispatchers;

import analytics.AnalyticsEvent;

import analytics.AnalyticsTracker;
import analytics.FloatWindowSource;
import analytics.PermissionState;

import kotlinx.coroutines.CoroutineScope;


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
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvalix.FloatingWindowService;
import com.zalvalix.android.R;
import com.zalvalix.android.ui.auth.LoginActivity;

import app.ai.result.AICopywriteFragment;

import androidx.appcompat.app.AlertDialog;

import app.ads.ui.AdStatusLongClickListener;
import app.ads.ui.DialogDismissListener;
import app.ads.ui.RewardAdClickListener;

import app.profile.ProfileFragment;
import app.safety.tab.SafetyCheckInFragment;
import app.scripts.ScriptFragment;

import app.session.UserManager;
import app.session.SessionStore;

import kotlin.Lazy;
import kotlin.Pair;

import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";

    public AlertDialog adDialog;
    public AlertDialog loadingDialog;
    public BottomNavigationView bottomNavigation;

    /**
     * Holds only the job from the SessionExpiryWatcher launch, which onDestroy cancels.
     */
    public Job coroutineJob;

    public FloatingRewardAd floatingRewardAd;

    /**
     * Defaults to the script tab. It is saved and restored under the key "current_tab", so a
     * recreated activity reopens the same tab.
     */
    public int currentTab = R.id.nav_script;
    public long lastBackPressTime = 0;

    /**
     * Title and content waiting to be shown in the floating window. It is set before
     * showFloatingWindowDirectly runs and goes back to null once used, or in clearPendingState.
     */
    public Pair<String, String> pendingFloatWindowData;
    public boolean rewardAdLoading;

    // -----------------------------
    // 生命周期
    // -----------------------------
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        Log.d(TAG, "检查用户登录状态...");
        Lazy<SessionStore> sessionLazy = UserManager.sessionStore;
        boolean isLoggedIn = sessionLazy.getValue().isLoggedIn();
        String token = sessionLazy.getValue().getAccessToken();
        // Only whether a token exists is logged; the token itself is replaced with asterisks.
        Log.d(TAG, "登录状态: " + isLoggedIn + ", Token: " + (token != null ? "***" : "null") + "...");

        // Returning here skips all view setup, the update check and both coroutines, so a
        // logged-out start does nothing beyond opening the login screen.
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

        bottomNavigation.setOnItemSelectedListener(new TabSelectedListener(this));
        bottomNavigation.setOnLongClickListener(new AdStatusLongClickListener(this));

        // On a fresh start there is no bundle, and the field default, the script tab, is kept.
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt("current_tab", R.id.nav_script);
        }

        // The fragment is shown first and the same item is then marked selected, so the visible
        // fragment and the highlighted tab agree after a restore.
        showTab(currentTab);
        // 恢复底部导航的选中状态
        bottomNavigation.setSelectedItemId(currentTab);

        getOnBackPressedDispatcher().addCallback(this, new BackPressExitCallback(this));

        // The update check runs on the main looper 2000 ms after creation, not during it.
        new Handler(Looper.getMainLooper()).postDelayed(new UpdateCheckRunnable(this), 2000L);

        // This scope is not tied to the activity lifecycle. Of the two coroutines launched in it,
        // only the second is stored and cancelled in onDestroy.
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> new MainSignInCheck(this).check(c));

        this.coroutineJob = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> new SessionExpiryWatcher(this).start(c));

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("current_tab", currentTab);
    }

    @Override
    public final void onDestroy() {

        // 取消待执行的协程任务
        if (this.coroutineJob != null) {
            // The job is cancelled with a null cause, and the field is then cleared so a second
            // call finds nothing to cancel.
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

        // After the activity's own teardown the floating prompter service is stopped, so the
        // window does not outlive the main screen.
        super.onDestroy();
        stopService(new Intent(this, FloatingWindowService.class));
        // 清理插屏广告管理器的静态状态
        InterstitialAds.release();
    }

    /**
     * 清理所有待执行的异步操作（任务、对话框等）
     */
    public final void clearPendingState() {
        // Each piece is released and then nulled, so calling this twice is harmless. The
        // reward-loading flag and the pending window data are reset as well.
        if (floatingRewardAd != null) {
            floatingRewardAd.destroy();
        }
        floatingRewardAd = null;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        rewardAdLoading = false;
        pendingFloatWindowData = null;
    }

    /**
     * Entry of the floating prompter window for one script. Without the overlay permission it asks
     * for it first (result 1001). A VIP opens the window at once; anyone else chooses between
     * watching a rewarded ad for one use (RewardAdClickListener) and buying VIP.
     */
    public final void startFloatingWindow(String title, String content) {
        // The overlay check comes first, so neither the VIP path nor the ad dialog is reached
        // without the permission. Click-handler ids 0 and 1 tell the two buttons apart.
        if (!OverlayPermission.isGranted(this)) {
            new MaterialAlertDialogBuilder(this)
                    .setTitle("需要悬浮窗权限")
                    .setMessage("悬浮窗提词需要“显示在其他应用的上层”权限，请在设置中开启后再试。")
                    .setPositiveButton("去开启", new MainActivityClickHandler(this, 0))
                    .setNegativeButton("取消", new MainActivityClickHandler(this, 1))
                    .show();
            return;
        }
        if (UserManager.isVip()) {
            // For a VIP the pair is stored and consumed at once by the next call, which tags the
            // event with the VIP source.
            pendingFloatWindowData = new Pair<>(title, content);
            showFloatingWindowDirectly(FloatWindowSource.VIP);
            return;
        }
        // Any earlier ad dialog is dismissed before its reference is replaced, so at most one is
        // held.
        if (adDialog != null) {
            adDialog.dismiss();
        }
        adDialog = new MaterialAlertDialogBuilder(this)
                .setTitle("使用悬浮窗")
                .setMessage("观看一段激励视频即可使用一次悬浮窗提词，开通 VIP 可不限次数使用。")
                .setPositiveButton("观看广告", new RewardAdClickListener(this, title, content))
                .setNegativeButton("开通VIP", new MainActivityClickHandler(this, 2))
                .setNeutralButton("取消", null)
                .create();
        // DialogDismissListener is attached after create() and before show(), so it is in place
        // for every way the dialog closes.
        adDialog.setOnDismissListener(new DialogDismissListener(this));
        adDialog.show();
    }

    public final void showFloatingWindowDirectly(FloatWindowSource accessType) {
        Log.d(TAG, "========================================");
        Log.d(TAG, "===== showFloatingWindowDirectly 被调用 =====");
        Log.d(TAG, "========================================");
        Log.d(TAG, "检查 pendingFloatWindowData 是否为 null: " + (pendingFloatWindowData == null));
        // Reading the field into a local once keeps the null check and every later use on the same
        // pair.
        Pair<String, String> data = pendingFloatWindowData;
        if (data != null) {
            Log.d(TAG, "找到待处理的悬浮窗数据:");
            String title = data.getFirst();
            Log.d(TAG, "  - 标题: " + title);
            String content = data.getSecond();
            Log.d(TAG, "  - 内容长度: " + content.length());
            Intent intent = new Intent(this, FloatingWindowService.class);
            intent.putExtra("action", "show");
            intent.putExtra("title", title);
            intent.putExtra("content", content);
            Log.d(TAG, "准备启动 FloatingWindowService");
            try {
                startService(intent);
                // The event is tracked only when startService returns without throwing. Its
                // access_type carries accessType.value, for example the VIP source's value on the
                // VIP path.
                AnalyticsTracker.track(new AnalyticsEvent("floating_window_start", MapsKt.mapOf(new Pair<>("access_type", accessType.value))));
                Log.d(TAG, "✅ FloatingWindowService 启动成功");
            } catch (Exception e) {
                Log.e(TAG, "❌ FloatingWindowService 启动失败: " + e.getMessage(), e);
            }
            // The data is cleared whether or not the start succeeded, so a failed start is not
            // retried with stale data.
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
        FragmentTransaction ft = fm.beginTransaction();

        // Every known tab fragment is hidden in the same transaction, whatever tab is chosen.
        // Fragments are hidden rather than removed, so each keeps its state across switches.
        Fragment scriptFragment = getSupportFragmentManager().findFragmentByTag("script_fragment");
        if (scriptFragment != null) ft.hide(scriptFragment);

        Fragment aiFragment = getSupportFragmentManager().findFragmentByTag("ai_fragment");
        if (aiFragment != null) ft.hide(aiFragment);

        Fragment safetyFragment = getSupportFragmentManager().findFragmentByTag("safety_fragment");
        if (safetyFragment != null) ft.hide(safetyFragment);

        Fragment profileFragment = getSupportFragmentManager().findFragmentByTag("profile_fragment");
        if (profileFragment != null) ft.hide(profileFragment);

        // A tab's fragment is created and added under its tag only the first time; later calls
        // just show it. A tab id matching none of the four leaves every fragment hidden.
        if (tabId == R.id.nav_script) {
            Fragment fragment = fm.findFragmentByTag("script_fragment");
            if (fragment == null) {
                fragment = new ScriptFragment();
                ft.add(R.id.fragment_container, fragment, "script_fragment");
            } else ft.show(fragment);
        } else if (tabId == R.id.nav_ai) {
            Fragment fragment = fm.findFragmentByTag("ai_fragment");
            if (fragment == null) {
                fragment = new AICopywriteFragment();
                ft.add(R.id.fragment_container, fragment, "ai_fragment");
            } else ft.show(fragment);
        } else if (tabId == R.id.nav_safety) {
            Fragment fragment = fm.findFragmentByTag("safety_fragment");
            if (fragment == null) {
                fragment = new SafetyCheckInFragment();
                ft.add(R.id.fragment_container, fragment, "safety_fragment");
            } else ft.show(fragment);
        } else if (tabId == R.id.nav_profile) {
            Fragment fragment = fm.findFragmentByTag("profile_fragment");
            if (fragment == null) {
                fragment = new ProfileFragment();
                ft.add(R.id.fragment_container, fragment, "profile_fragment");
            } else ft.show(fragment);
        }

        // Committing now rather than later means a findFragmentByTag right after this call sees
        // the result, which the edit-result handling below relies on. Allowing state loss lets the
        // commit run even after state has been saved.
        ft.commitNowAllowingStateLoss();
    }

    // -----------------------------
    // 处理权限/编辑返回
    // -----------------------------
    @Override

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the overlay-permission request code. The toast only appears on API 23 and above,
        // but the result event is tracked on every version, using OverlayPermission.isGranted.
        if (requestCode == 1001) { // 悬浮窗权限
            if (Build.VERSION.SDK_INT >= 23) {
                if (Settings.canDrawOverlays(this))
                    Toast.makeText(this, "悬浮窗权限已授权", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(this, "悬浮窗权限未授权，无法使用悬浮窗功能", Toast.LENGTH_SHORT).show();
            }
            // 上报悬浮窗权限结果
            PermissionState permState = OverlayPermission.isGranted(this) ? PermissionState.GRANTED : PermissionState.DENIED;
            AnalyticsTracker.track(new AnalyticsEvent("floating_permission_result", MapsKt.mapOf(new Pair<>("permission_result", permState.value))));
        } else if (requestCode == 1002) { // 编辑文案
            // Any result other than RESULT_OK from the edit screen leaves the tabs untouched.
            if (resultCode == RESULT_OK) {
                // 切换到文案 Tab 并刷新列表
                showTab(R.id.nav_script);
                // currentTab is updated by hand here because showTab does not change it.
                currentTab = R.id.nav_script;
                // 底部导航也要跟着切换到文案
                bottomNavigation.setSelectedItemId(R.id.nav_script);

                // 刷新文案列表
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("script_fragment");
                // The instanceof check also covers a missing fragment, in which case reload is
                // skipped.
                if (fragment instanceof ScriptFragment) {
                    ((ScriptFragment) fragment).reload();
                }
            }
        }
    }
}
