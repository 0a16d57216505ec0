package com.zalvalix.android.main;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalvalix.android.host.AppHost;
import com.zalvalix.android.model.User;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.session.SessionStore;

/** A new phone user logged in on the backend stand-in, its session stored as the login screen stores it. */
public final class TestLogin {
    private static int seq = (int) (System.nanoTime() % 9_000_000);

    private TestLogin() {
    }

    public static User login(Context context) {
        String phone = String.format("139%08d", ++seq);
        post("/zalvalix-api/users/send-code", "{\"phone\":\"" + phone + "\"}", null);
        String code = AppHost.backend().lastSmsCode(phone);
        JsonObject o = new Gson().fromJson(post("/zalvalix-api/users/phone-login",
                "{\"phone\":\"" + phone + "\",\"code\":\"" + code + "\"}", null), JsonObject.class);
        User user = new Gson().fromJson(o.get("user"), User.class);
        new SessionStore(context).saveLogin(user, o.get("token").getAsString());
        return user;
    }

    /** A call to the backend stand-in as another device would make it; returns the body. */
    public static String post(String path, String json, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppHost.backend().baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/json");
            if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
