package com.zalvalix.android.main;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalvalix.android.auth.Accounts;
import com.zalvalix.android.host.AppHost;
import com.zalvalix.android.model.User;
import com.zalvalix.android.ui.main.MainActivity;

import app.session.SessionStore;
import app.signin.SignInPrompter;

/** A new (or the given) phone user logged in on the backend stand-in, its session stored as the login screen stores it. */
public final class TestLogin {
    private static int seq = (int) (System.nanoTime() % 9_000_000);

    private TestLogin() {
    }

    public static User login(Context context) {
        return login(context, String.format("139%08d", ++seq));
    }

    public static User login(Context context, String phone) {
        Accounts.post("users/send-code", "{\"phone\":\"" + phone + "\"}", null);
        String code = AppHost.backend().lastSmsCode(phone);
        JsonObject o = new Gson().fromJson(Accounts.post("users/phone-login",
                "{\"phone\":\"" + phone + "\",\"code\":\"" + code + "\"}", null), JsonObject.class);
        User user = new Gson().fromJson(o.get("user"), User.class);
        new SessionStore(context).saveLogin(user, o.get("token").getAsString());
        return user;
    }

    /** A new user logged in, the daily sign-in prompt already seen, on the main screen. */
    public static MainActivity openMain(AppHost host) {
        login(host.app);
        SignInPrompter.dialogShown = true;
        return (MainActivity) host.start(MainActivity.class.getName());
    }
}
