package com.zalvalix.android.auth;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalvalix.android.host.AppHost;
import com.zalvalix.android.ui.auth.LoginActivity;

import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Shared steps of the auth and profile tests: a fresh phone, login through the login screen, waiting for answers. */
public final class Accounts {
    private static int seq;

    private Accounts() {
    }

    public static String phone() {
        return "137" + String.format("%08d", ((System.nanoTime() / 1000) + seq++) % 100000000L);
    }

    /** Runs the looper until done holds (network answers arrive on other threads); fails after 10 s. */
    public static void until(AppHost host, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            AppHost.idleReal(100);
            host.settle();
        }
    }

    /** Logs phone in as the user does on the login screen (code by SMS, agreement, login); ends on the main screen. */
    public static void login(AppHost host, String phone) {
        host.open(new Intent(host.app, LoginActivity.class));
        host.type("et_phone", phone);
        host.tap("btn_send_code");
        until(host, () -> AppHost.backend().lastSmsCode(phone) != null);
        host.type("et_verification_code", AppHost.backend().lastSmsCode(phone));
        ((CheckBox) host.find("cb_agreement")).setChecked(true);
        host.tap("btn_login");
        until(host, () -> host.top().getClass().getSimpleName().equals("MainActivity"));
    }

    public static SharedPreferences prefs(AppHost host) {
        return host.app.getSharedPreferences("zalvalix_prefs", Context.MODE_PRIVATE);
    }

    /** The message of the topmost dialog, or null. */
    public static String message(AppHost host) {
        if (host.dialogs().isEmpty()) return null;
        TextView v = host.dialogs().get(host.dialogs().size() - 1).findViewById(android.R.id.message);
        return v == null ? null : v.getText().toString();
    }

    /** The messages of every shown dialog (an activity left by an earlier test may show its own). */
    public static java.util.List<String> messages(AppHost host) {
        java.util.List<String> all = new java.util.ArrayList<>();
        for (android.app.Dialog d : host.dialogs()) {
            TextView v = d.findViewById(android.R.id.message);
            if (v != null) all.add(v.getText().toString());
        }
        return all;
    }

    public static String text(AppHost host, String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    public static void assertError(AppHost host, String id, String error) {
        CharSequence e = ((TextView) host.find(id)).getError();
        assertEquals(error, e == null ? null : e.toString());
    }

    /** A direct call to the backend stand-in (test setup and checks, not the app's path). */
    public static String post(String path, String json, String token) {
        Request.Builder b = new Request.Builder().url(AppHost.backend().baseUrl() + "/zalvalix-api/" + path)
                .post(RequestBody.create(json, MediaType.get("application/json")));
        if (token != null) b.header("Authorization", "Bearer " + token);
        try (Response r = new OkHttpClient().newCall(b.build()).execute()) {
            return r.body().string();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void register(String phone, String password, String birthday) {
        post("users", "{\"phone\":\"" + phone + "\",\"username\":\"" + phone + "\",\"password\":\"" + password
                + "\",\"birthday\":\"" + birthday + "\"}", null);
    }

    public static boolean passwordWorks(String phone, String password) {
        return post("users/login", "{\"username\":\"" + phone + "\",\"password\":\"" + password + "\"}", null).contains("token");
    }
}
