/*
 * Shows the signed-in user's profile fields in a view-binding layout. onCreate inflates the
 * binding and opens a SessionStore. It gives the seven info rows and the logout button each a
 * ProfileClickListener, told apart by an index from 0 to 7. It then either redirects to login or
 * launches FetchUserInfoCoroutine with the stored token in the lifecycle scope. The two static
 * fill methods write the same six text fields, one from the stored User and one from a map; both
 * need binding to have been set by onCreate first.
 */
package com.zalvalix.android.ui.profile;


import com.zalvalix.android.databinding.ActivityPersonalInfoBinding;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvalix.android.model.User;
import com.zalvalix.android.ui.auth.LoginActivity;

import java.util.Map;

import handlers.ProfileClickListener;

import app.session.SessionStore;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.LifecycleOwnerKt;

public final class PersonalInfoActivity extends AppCompatActivity {
    public ActivityPersonalInfoBinding binding;
    public SessionStore preferenceManager;

    public static final void showLocalUserInfo(PersonalInfoActivity activity) {
        ActivityPersonalInfoBinding binding = activity.binding;
        User user = activity.preferenceManager.getUser();

        // With no stored user every field falls back: the id is blank, the username is "未设置" and
        // the channel label defaults to phone login.
        String id = user != null ? Long.valueOf(user.getId()).toString() : "";
        binding.idText.setText(id);

        String username = user != null ? user.getUsername() : null;
        if (username == null) {
            username = "未设置";
        }
        binding.usernameText.setText(username);
        // The stored User supplies only id, username and channel here; WeChat, gender and birthday
        // always get fixed placeholders.
        binding.wechatText.setText("");
        binding.genderText.setText("保密");
        binding.birthdayText.setText("");

        String channel = user != null ? user.getChannel() : null;
        String channelLabel;
        // Only "wechat" gets the WeChat label; "mobile", any other value and null all show the
        // phone-login label.
        if ("wechat".equals(channel)) {
            channelLabel = "微信登录";
        } else if ("mobile".equals(channel)) {
            channelLabel = "手机号登录";
        } else {
            channelLabel = "手机号登录";
        }
        binding.channelText.setText(channelLabel);
    }

    public static final void showUserInfo(PersonalInfoActivity activity, Map map) {
        ActivityPersonalInfoBinding binding = activity.binding;

        Object id = map.get("id");
        // The id must be a Number. A numeric id parsed as 12.0 prints as "12" through longValue,
        // while the string "12" gives an empty field.
        binding.idText.setText(id instanceof Number ? String.valueOf(((Number) id).longValue()) : "");

        Object username = map.get("username");
        // Each value is used only when it is a String. A missing key or any other type gets the
        // default, for example "未设置" for username and "保密" for gender.
        binding.usernameText.setText(username instanceof String ? (String) username : "未设置");

        Object wechat = map.get("wechat");
        binding.wechatText.setText(wechat instanceof String ? (String) wechat : "");

        Object gender = map.get("gender");
        binding.genderText.setText(gender instanceof String ? (String) gender : "保密");

        Object birthday = map.get("birthday");
        binding.birthdayText.setText(birthday instanceof String ? (String) birthday : "");

        Object channelValue = map.get("channel");
        // A channel that is not a String becomes null and so falls through to the phone-login
        // label.
        String channel = channelValue instanceof String ? (String) channelValue : null;
        String channelLabel;
        if ("wechat".equals(channel)) {
            channelLabel = "微信登录";
        } else if ("mobile".equals(channel)) {
            channelLabel = "手机号登录";
        } else {
            channelLabel = "手机号登录";
        }
        binding.channelText.setText(channelLabel);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityPersonalInfoBinding inflated = ActivityPersonalInfoBinding.inflate(getLayoutInflater());
        this.binding = inflated;

        setContentView(inflated.getRoot());

        this.preferenceManager = new SessionStore(this);

        ActivityPersonalInfoBinding it = this.binding;

        // Listeners are wired before the login check, so they are set even when the activity is
        // about to finish.
        it.avatarRow.setOnClickListener(new ProfileClickListener(this, 0));
        it.usernameRow.setOnClickListener(new ProfileClickListener(this, 1));
        it.wechatRow.setOnClickListener(new ProfileClickListener(this, 2));
        it.genderRow.setOnClickListener(new ProfileClickListener(this, 3));
        it.birthdayRow.setOnClickListener(new ProfileClickListener(this, 4));
        it.channelRow.setOnClickListener(new ProfileClickListener(this, 5));
        it.idRow.setOnClickListener(new ProfileClickListener(this, 6));
        it.logoutButton.setOnClickListener(new ProfileClickListener(this, 7));

        if (!preferenceManager.isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            String token = preferenceManager.getAccessToken();
            // An empty token is treated like a missing one: a toast, the login screen, then
            // finish.
            if (token != null && token.length() != 0) {
                // The lifecycle scope cancels the fetch when the activity is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new FetchUserInfoCoroutine(token, this).invoke(continuation));
            } else {
                Toast.makeText(this, "获取用户信息失败，请重新登录", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        }
    }

}
