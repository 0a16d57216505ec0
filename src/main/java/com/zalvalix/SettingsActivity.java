/*
 * Shows the signed-in user's account details and privacy-consent state, and offers back, gender,
 * privacy, logout and delete-account actions. onCreate binds every view into public fields before
 * any refresh runs, because the refresh methods write into those fields. refreshUserInfo runs on
 * each create and resume and picks one of three paths: go to login, fill from the locally cached
 * User through showCachedUser, or fetch in a coroutine. showRemoteUser is the static fill for a
 * server map. Both fill paths end by calling the two visibility methods with the login channel, so
 * rows shown depend on how the user signed in.
 */
package com.zalvalix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.material.button.MaterialButton;
import com.zalvalix.android.R;
import com.zalvalix.android.model.User;
import com.zalvalix.android.ui.auth.LoginActivity;

import java.util.Locale;
import java.util.Map;

import app.session.SessionStore;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SettingsActivity extends AppCompatActivity {

    /**
     * Session store built in onCreate; refreshUserInfo and showCachedUser read login state, token
     * and cached user from it.
     */
    public SessionStore preferenceManager;
    public FrameLayout backButton;
    /**
     * Each row/divider pair below is hidden or shown together by the visibility methods.
     */
    public View dividerAccount;
    public LinearLayout llWechatNickname;
    public View dividerWechatNickname;
    public LinearLayout llWechatBindTime;
    public View dividerWechatBindTime;
    public LinearLayout llPhone;
    public View dividerPhone;
    public LinearLayout llGender;
    public View dividerGender;
    public LinearLayout llBirthday;
    public View dividerBirthday;
    public TextView tvUserId;
    public TextView tvWechatNickname;
    public TextView tvWechatBindTime;
    public TextView tvPhone;
    public TextView tvGender;
    public TextView tvBirthday;
    public TextView tvChannel;
    public LinearLayout llPrivacySettings;
    public TextView tvPrivacyStatus;
    public MaterialButton btnLogout;
    public MaterialButton btnDeleteAccount;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Must exist before refreshUserInfo, which runs at the end of this method.
        preferenceManager = new SessionStore(this);

        // 初始化视图
        backButton = findViewById(R.id.iv_back);
        // 另有两行布局只查找，不保存引用
        findViewById(R.id.ll_user_id);
        dividerAccount = findViewById(R.id.divider_account);
        llWechatNickname = findViewById(R.id.ll_wechat_nickname);
        dividerWechatNickname = findViewById(R.id.divider_wechat_nickname);
        llWechatBindTime = findViewById(R.id.ll_wechat_bind_time);
        dividerWechatBindTime = findViewById(R.id.divider_wechat_bind_time);
        llPhone = findViewById(R.id.ll_phone);
        dividerPhone = findViewById(R.id.divider_phone);
        llGender = findViewById(R.id.ll_gender);
        dividerGender = findViewById(R.id.divider_gender);
        llBirthday = findViewById(R.id.ll_birthday);
        dividerBirthday = findViewById(R.id.divider_birthday);
        findViewById(R.id.ll_channel);
        tvUserId = findViewById(R.id.tv_user_id);
        tvWechatNickname = findViewById(R.id.tv_wechat_nickname);
        tvWechatBindTime = findViewById(R.id.tv_wechat_bind_time);
        tvPhone = findViewById(R.id.tv_phone);
        tvGender = findViewById(R.id.tv_gender);
        tvBirthday = findViewById(R.id.tv_birthday);
        tvChannel = findViewById(R.id.tv_channel);
        llPrivacySettings = findViewById(R.id.ll_privacy_settings);
        tvPrivacyStatus = findViewById(R.id.tv_privacy_status);
        btnLogout = findViewById(R.id.btn_logout);
        btnDeleteAccount = findViewById(R.id.btn_delete_account);

        // 设置点击事件
        backButton.setOnClickListener(new SettingsClickListener(this, 0));

        llGender.setOnClickListener(new SettingsClickListener(this, 1));

        llPrivacySettings.setOnClickListener(new SettingsClickListener(this, 2));

        btnLogout.setOnClickListener(new SettingsClickListener(this, 3));

        btnDeleteAccount.setOnClickListener(new SettingsClickListener(this, 4));

        // 刷新用户信息和隐私状态
        refreshUserInfo();
        // The privacy label is refreshed separately from user data, so it updates even when
        // refreshUserInfo redirects to login.
        updatePrivacyStatus();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // 每次返回该页面都刷新
        refreshUserInfo();
        // Repeating both refreshes here picks up changes made on other screens, such as consent
        // withdrawn or a re-login.
        updatePrivacyStatus();
    }

    /** 用后端返回的用户信息填充 UI */
    public static final void showRemoteUser(SettingsActivity activity, Map map) {
        // Values are checked by type, not cast directly, so a missing key or wrong type gives the
        // fallback text instead of an exception.
        Object id = map.get("id");
        // Taking longValue drops a fractional part, so a numeric id parsed as 123.0 shows as
        // "123".
        activity.tvUserId.setText(id instanceof Number ? String.valueOf(((Number) id).longValue()) : "");
        Object username = map.get("username");
        activity.tvPhone.setText(username instanceof String ? (String) username : "");
        Object gender = map.get("gender");
        // A missing or non-string gender shows the default "保密" label, the same text
        // showCachedUser always uses.
        activity.tvGender.setText(gender instanceof String ? (String) gender : "保密");
        Object birthday = map.get("birthday");
        activity.tvBirthday.setText(birthday instanceof String ? (String) birthday : "");
        Object channelValue = map.get("channel");
        String channel = channelValue instanceof String ? (String) channelValue : null;
        // Only the exact string "wechat" selects the WeChat label; null or any other channel shows
        // the phone-login label.
        activity.tvChannel.setText("wechat".equals(channel) ? "微信登录" : "手机号登录");
        Object wechatNickname = map.get("wechatNickname");
        activity.tvWechatNickname.setText(wechatNickname instanceof String ? (String) wechatNickname : "");
        Object bindTime = map.get("wechatBindTime");
        activity.tvWechatBindTime.setText(formatBindTime(bindTime instanceof String ? (String) bindTime : null));
        // The raw channel, possibly null, is passed on; both visibility methods treat null like a
        // phone login.
        activity.updatePhoneVisibility(channel);
        activity.updateWechatVisibility(channel);
    }

    /** 未登录则跳转登录；有 token 时从后端拉取用户信息，否则显示本地缓存 */
    public final void refreshUserInfo() {
        // With no session the screen is replaced by login and finish() closes it, so nothing is
        // filled.
        if (!preferenceManager.isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        String token = preferenceManager.getAccessToken();
        // Logged in without a usable token, the screen falls back to cached data instead of making
        // a request.
        if (token == null || token.isEmpty()) {
            showCachedUser();
            return;
        }
        // The job runs in the activity's lifecycle scope, so it is cancelled when the activity is
        // destroyed; the token is captured at launch.
        BuildersKt.launch(
            LifecycleOwnerKt.getLifecycleScope(this),
            EmptyCoroutineContext.INSTANCE,
            CoroutineStart.DEFAULT,
            (scope, continuation) -> new RefreshUserInfoBlock(token, this).invoke(continuation)
        );
    }

    /** 显示本地缓存的用户信息 */
    public final void showCachedUser() {
        // A null cached user leaves id, phone, nickname and bind time blank and treats the channel
        // as phone login.
        User user = preferenceManager.getUser();
        tvUserId.setText(user != null ? String.valueOf(user.getId()) : "");
        tvPhone.setText(user != null && user.getUsername() != null ? user.getUsername() : "");
        // The cached User is not read for gender or birthday here, so these always show fixed
        // defaults on this path.
        tvGender.setText("保密");
        tvBirthday.setText("");
        String channel = user != null ? user.getChannel() : null;
        tvChannel.setText("wechat".equals(channel) ? "微信登录" : "手机号登录");
        tvWechatNickname.setText(user != null && user.getWechatNickname() != null
                ? user.getWechatNickname() : "");
        tvWechatBindTime.setText(formatBindTime(user != null ? user.getWechatBindTime() : null));
        updatePhoneVisibility(channel);
        updateWechatVisibility(channel);
    }

    /**
     * 将后端返回的微信绑定时间（ISO 8601）格式化为 yyyy-MM-dd HH:mm 显示，解析失败时原样返回
     */
    public static String formatBindTime(String utcTime) {
        // Null or blank input gives an empty string rather than reaching the parser.
        if (utcTime == null || utcTime.trim().isEmpty()) return "";
        try {
            java.text.SimpleDateFormat input =
                    new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            // The input is read as UTC, but the output format keeps the device default zone, so a
            // time of 08:30:00 UTC shows as 16:30 on a UTC+8 device.
            input.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            java.text.SimpleDateFormat output =
                    new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            // parse(String) reads from the start and may leave trailing text unread, so a suffix
            // after the seconds such as fractional seconds or a zone marker is ignored.
            java.util.Date date = input.parse(utcTime);
            return date != null ? output.format(date) : utcTime;
        } catch (Exception e) {
            // Any parse failure returns the original text unchanged, so the user still sees
            // something.
            return utcTime;
        }
    }

    public final void updatePhoneVisibility(String channel) {
        // A WeChat login hides the phone row and its divider together so no stray divider remains.
        if ("wechat".equals(channel)) {
            llPhone.setVisibility(View.GONE);
            dividerPhone.setVisibility(View.GONE);
        } else {
            // mobile / null 均显示手机号
            llPhone.setVisibility(View.VISIBLE);
            dividerPhone.setVisibility(View.VISIBLE);
        }
    }

    public final void updatePrivacyStatus() {
        // 检查隐私弹窗是否已同意
        android.content.SharedPreferences privacyPrefs = getSharedPreferences("privacy_settings", MODE_PRIVATE);
        // Same preference file and key that the application class checks before starting
        // analytics; an absent key reads as false and shows the withdrawn label.
        boolean hasConsented = privacyPrefs.getBoolean("privacy_consent", false);
        tvPrivacyStatus.setText(hasConsented ? "已同意" : "已撤回");
    }

    public final void updateWechatVisibility(String channel) {
        // The gender row itself stays visible for both channels; only its divider is toggled
        // together with the birthday row.
        if ("wechat".equals(channel)) {
            // 显示微信昵称和绑定时间
            llWechatNickname.setVisibility(View.VISIBLE);
            dividerWechatNickname.setVisibility(View.VISIBLE);
            llWechatBindTime.setVisibility(View.VISIBLE);
            dividerWechatBindTime.setVisibility(View.VISIBLE);
            
            // 隐藏生日及性别、生日分隔线
            llBirthday.setVisibility(View.GONE);
            dividerGender.setVisibility(View.GONE);
            dividerBirthday.setVisibility(View.GONE);
        } else {
            // 隐藏微信昵称和绑定时间
            llWechatNickname.setVisibility(View.GONE);
            dividerWechatNickname.setVisibility(View.GONE);
            llWechatBindTime.setVisibility(View.GONE);
            dividerWechatBindTime.setVisibility(View.GONE);
            
            // 显示生日及性别、生日分隔线
            llBirthday.setVisibility(View.VISIBLE);
            dividerGender.setVisibility(View.VISIBLE);
            dividerBirthday.setVisibility(View.VISIBLE);
        }
    }
}
