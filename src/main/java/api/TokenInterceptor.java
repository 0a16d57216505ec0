/*
 * One OkHttp interceptor class whose mode picks its behavior. Modes 0 and 1 add request headers
 * for JSON or event-stream calls. Any other mode watches responses to store a refreshed token and
 * to log out on 401.
 */
package api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.session.SessionStore;

/**
 * 网络拦截器
 * mode 0：添加JSON请求头；mode 1：添加流式(SSE)请求头；
 * 其他：处理Token自动刷新与401过期
 */
public final class TokenInterceptor implements Interceptor {
    public final int mode;

    public TokenInterceptor(int mode) {
        this.mode = mode;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        switch (this.mode) {
            case 0: {
                // addHeader appends, so headers already set on the request stay, and a duplicate
                // name would be sent twice.
                Request.Builder builder = chain.request().newBuilder();
                builder.addHeader("Content-Type", "application/json");
                builder.addHeader("Accept", "application/json");
                builder.addHeader("User-Agent", "ZalvalixAndroid/1.0");
                return chain.proceed(builder.build());
            }
            case 1: {
                Request.Builder builder = chain.request().newBuilder();
                builder.addHeader("Content-Type", "application/json");
                builder.addHeader("Accept", "text/event-stream");
                builder.addHeader("User-Agent", "ZalvalixAndroid/1.0");
                builder.addHeader("Cache-Control", "no-cache");
                return chain.proceed(builder.build());
            }
            default: {
                // Unlike the header modes, this branch acts after the call and returns the
                // response unchanged, so callers still see the 401 themselves.
                Response response = chain.proceed(chain.request());

                // Token 自动刷新：服务端在响应头 X-New-Token 返回新Token
                String newToken = response.header("X-New-Token");
                if (newToken != null && newToken.length() != 0) {
                    try {
                        // 通过 Application 实例读取偏好设置
                        SharedPreferences sharedPreferences = app.util.AppInfo.application()
                                .getSharedPreferences("zalvalix_prefs", Context.MODE_PRIVATE);
                        // apply updates the in-memory preferences at once and writes them to disk
                        // in the background.
                        sharedPreferences.edit().putString("access_token", newToken).apply();
                        Log.i("NetworkManager", "Token已自动刷新");
                    } catch (Exception e) {
                        Log.e("NetworkManager", "保存新Token失败", e);
                    }
                }

                // ★ Token验证失败处理：401时自动清除用户数据并发射登出事件
                if (response.code() == 401) {
                    Log.w("NetworkManager", "检测到401错误，Token已过期");
                    try {
                        // A logout failure is only logged. The expiry event is still emitted
                        // because the emit sits outside this try.
                        new SessionStore(app.util.AppInfo.application()).logout();
                    } catch (Exception e) {
                        Log.e("NetworkManager", "清除用户数据失败", e);
                    }
                    // tryEmit does not suspend, which matters inside this blocking interceptor.
                    // Its boolean result is ignored, so a full buffer drops the event.
                    SessionEvents._sessionEvents.tryEmit(SessionEvent.SESSION_EXPIRED);
                }

                return response;
            }
        }
    }
}
