/*
 * Builds one of many app-wide objects on demand, chosen by the id given at construction:
 * reflective handles into the platform SQLite session, a privacy-consent check, a lenient Gson,
 * OkHttp clients, Retrofit instances and the API interfaces made from them, a checked safety
 * session and a SessionStore. invoke keeps no cache of its own. Several cases read values held
 * elsewhere (SessionReflection.getThreadSessionMethod, ServiceLocator's clients, Retrofits and
 * Gson, UserManager.sessionStore), so reading them inside invoke builds them first when needed.
 * Failures in the reflection, consent and session cases become null or false instead of
 * exceptions.
 */
package api;

import kotlin.jvm.internal.Intrinsics;

import okio.ByteString;

import retrofit2.converter.gson.GsonConverterFactory;


import okhttp3.OkHttpClient;
import kotlin.jvm.functions.Function0;

import kotlin.text.StringsKt;


import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;


import kotlin.ResultKt;

import kotlin.Result;
import kotlin.Lazy;
import db.SessionReflection;
import kotlin.Unit;

import app.safety.data.SafetyApi;
import app.safety.data.SafetySession;

import app.session.UserManager;
import app.session.SessionStore;

import analytics.InitState;


import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.Strictness;
import com.zalvalix.android.ZalvalixApplication;

import java.util.Objects;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** @noinspection ALL*/
public final class ServiceProvider implements Function0 {
  /**
   * Fixed at construction and used only to pick the branch of invoke; any value without its own
   * case makes invoke return Boolean.TRUE.
   */
  public final int id;

  public ServiceProvider(final int id) {
    this.id = id;
  }

  @Override
  public final Object invoke() {
    Object result = null;
    switch (id) {
      case 0:
        try {
          // A null parameter-type array selects the no-argument overload; setAccessible lets a
          // non-public declared method be called, and a missing method or refused access ends in
          // the catch with null.
          Method method = SQLiteDatabase.class.getDeclaredMethod("getThreadSession", (Class<?>[]) null);
          method.setAccessible(true);
          result = method;
        } catch (Throwable e) {
          // lookup failures leave the result null
        }
        return result;
      case 1:
        try {
          // When no session accessor is available, no lookup is tried and null is returned.
          Method getThreadSession = (Method) ((Lazy) SessionReflection.getThreadSessionMethod).getValue();
          if (getThreadSession != null) {
            Class<?> returnType = getThreadSession.getReturnType();
            if (returnType != null) {
              // The overload is matched by exact parameter types on the class getThreadSession
              // returns; unlike case 0 it is not made accessible here.
              result = returnType.getDeclaredMethod("beginTransaction",
                  new Class[]{int.class, SQLiteTransactionListener.class, int.class, CancellationSignal.class});
            }
          }
        } catch (Throwable e) {
          // lookup failures leave the result null
        }
        return result;
      case 2:
        {
          // Only logs an info line under the tag InterstitialAd and yields Unit.
          Log.i("InterstitialAd", "首页进入插屏广告已关闭");
          return Unit.INSTANCE;
        }
      case 3:
        {
          Object consent;
          try {
            ZalvalixApplication application = app.util.AppInfo.application();
            // The stored preference is read only once the application is INITIALIZED, thanks to
            // short-circuit evaluation; a missing key reads as false.
            consent = application.initState == InitState.INITIALIZED
                && application.getSharedPreferences("privacy_settings", Context.MODE_PRIVATE).getBoolean("privacy_consent", false);
          } catch (Throwable e) {
            consent = ResultKt.createFailure(e);
          }
          return (Boolean) (consent instanceof Result.Failure ? Boolean.FALSE : consent);
        }
      case 4:
        {
          GsonBuilder gb = new GsonBuilder();
          gb.setStrictness(Strictness.LENIENT);
          gb.setDateFormat("yyyy-MM-dd HH:mm:ss");
          return gb.create();
        }
      case 5:
        {
          OkHttpClient.Builder builder = new OkHttpClient.Builder();
          TimeUnit unit = TimeUnit.SECONDS;
          // The long-timeout client: 60 s to connect, 180 s per read, 60 s per write, and OkHttp
          // may retry after a connection failure.
          builder.connectTimeout(60L, unit);
          builder.readTimeout(180L, unit);
          builder.writeTimeout(60L, unit);
          builder.retryOnConnectionFailure(true);
          // Added before the token interceptor, so it logs each request before TokenInterceptor(1)
          // handles it; both token headers are masked in the log.
          HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
          logging.redactHeader("Authorization");
          logging.redactHeader("X-New-Token");
          logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
          builder.addInterceptor(logging);
          TokenInterceptor tokenInterceptor = new TokenInterceptor(1);
          builder.addInterceptor(tokenInterceptor);
          return builder.build();
        }
      case 6:
        {
          Retrofit.Builder rest = new Retrofit.Builder();
          // Retrofit rejects a base URL whose path does not end in '/', so whatever
          // ServerConfig.url returns must keep the trailing slash.
          rest.baseUrl(ServerConfig.url("https://203.0.113.10:2613/api/"));
          OkHttpClient client = ServiceLocator.longTimeoutClient.getValue();
          Objects.requireNonNull(client, "client == null");
          rest.client(client);
          Gson gson = ServiceLocator.getGson();
          rest.addConverterFactory(GsonConverterFactory.create(gson));
          return rest.build();
        }
      case 7:
        {
          // Cases 7 and 9 to 12 each turn a Retrofit read from ServiceLocator into its API
          // interface.
          return ServiceLocator.userRetrofit.getValue().create(UserApi.class);
        }
      case 8:
        {
          // A private client for SafetyApi only: 15 s connect, 25 s read, 30 s for the whole call,
          // no retries and no redirects of either scheme, so a redirect response reaches the
          // caller as is; with no logger, nothing is logged.
          OkHttpClient.Builder builder = new OkHttpClient.Builder();
          TimeUnit unit = TimeUnit.SECONDS;
          builder.connectTimeout(15L, unit);
          builder.readTimeout(25L, unit);
          builder.callTimeout(30L, unit);
          builder.retryOnConnectionFailure(false);
          builder.followRedirects(false);
          builder.followSslRedirects(false);
          TokenInterceptor tokenInterceptor = new TokenInterceptor(0);
          builder.addInterceptor(tokenInterceptor);
          OkHttpClient client = builder.build();
          Retrofit.Builder rest = new Retrofit.Builder();
          rest.baseUrl(ServerConfig.url("https://backend.example/zalvalix-api/"));
          rest.client(client);
          Gson gson = ServiceLocator.getGson();
          rest.addConverterFactory(GsonConverterFactory.create(gson));
          return rest.build().create(SafetyApi.class);
        }
      case 9:
        {
          return ServiceLocator.wechatPayRetrofit.getValue().create(WechatPayApi.class);
        }
      case 10:
        {
          return ServiceLocator.alipayRetrofit.getValue().create(AlipayApi.class);
        }
      case 11:
        {
          return ServiceLocator.hotRetrofit.getValue().create(HotApiService.class);
        }
      case 12:
        {
          return ServiceLocator.aiRetrofit.getValue().create(AiCopywriteApi.class);
        }
      case 13:
        {
          // Interceptors run in the order added: BASIC logging first, then TokenInterceptor(0),
          // then TokenInterceptor(2).
          OkHttpClient.Builder builder = new OkHttpClient.Builder();
          TimeUnit unit = TimeUnit.SECONDS;
          builder.connectTimeout(30L, unit);
          builder.readTimeout(30L, unit);
          builder.writeTimeout(30L, unit);
          HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
          logging.redactHeader("Authorization");
          logging.redactHeader("X-New-Token");
          logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
          builder.addInterceptor(logging);
          TokenInterceptor tokenInterceptor = new TokenInterceptor(0);
          builder.addInterceptor(tokenInterceptor);
          TokenInterceptor secondInterceptor = new TokenInterceptor(2);
          builder.addInterceptor(secondInterceptor);
          return builder.build();
        }
      case 14:
        {
          // Cases 14 to 17 differ only in base URL; all use ServiceLocator.client rather than the
          // long-timeout client of case 6.
          Retrofit.Builder rest = new Retrofit.Builder();
          rest.baseUrl(ServerConfig.url("https://backend.example/zalvalix-api/"));
          OkHttpClient client = ServiceLocator.client.getValue();
          Objects.requireNonNull(client, "client == null");
          rest.client(client);
          Gson gson = ServiceLocator.getGson();
          rest.addConverterFactory(GsonConverterFactory.create(gson));
          return rest.build();
        }
      case 15:
        {
          Retrofit.Builder rest = new Retrofit.Builder();
          rest.baseUrl(ServerConfig.url("https://backend.example/zalvalix-wechat-api/"));
          OkHttpClient client = ServiceLocator.client.getValue();
          Objects.requireNonNull(client, "client == null");
          rest.client(client);
          Gson gson = ServiceLocator.getGson();
          rest.addConverterFactory(GsonConverterFactory.create(gson));
          return rest.build();
        }
      case 16:
        {
          Retrofit.Builder rest = new Retrofit.Builder();
          rest.baseUrl(ServerConfig.url("https://203.0.113.10:8000/"));
          OkHttpClient client = ServiceLocator.client.getValue();
          Objects.requireNonNull(client, "client == null");
          rest.client(client);
          Gson gson = ServiceLocator.getGson();
          rest.addConverterFactory(GsonConverterFactory.create(gson));
          return rest.build();
        }
      case 17:
        {
          Retrofit.Builder rest = new Retrofit.Builder();
          rest.baseUrl(ServerConfig.url("https://203.0.113.20:9999/"));
          OkHttpClient client = ServiceLocator.client.getValue();
          Objects.requireNonNull(client, "client == null");
          rest.client(client);
          Gson gson = ServiceLocator.getGson();
          rest.addConverterFactory(GsonConverterFactory.create(gson));
          return rest.build();
        }
      case 18:
        {
          // The user id is read here and again in the check below; the session is built only if
          // both reads agree, the id is positive and the access token is not blank, otherwise null
          // is returned.
          Integer userId = UserManager.currentUserId();
          String token = UserManager.sessionStore.getValue().getAccessToken();
          if (Intrinsics.areEqual(userId, UserManager.currentUserId()) && userId != null && userId.intValue() > 0
              && token != null && !StringsKt.isBlank(token)) {
            Object session;
            try {
              // the token has three dot-separated parts; the middle one carries the user id
              List parts = StringsKt.split(token, new char[]{'.'}, false, 0);
              if (parts.size() != 3) {
                return result;
              }
              ByteString payload = ByteString.decodeBase64((String) parts.get(1));
              if (payload == null) {
                return result;
              }
              // A payload that is not a JSON object makes getAsJsonObject throw, which the catch
              // turns into null.
              JsonElement element = JsonParser.parseString(payload.utf8()).getAsJsonObject().get("userId");
              String asString;
              Integer tokenUserId;
              // getAsString gives the text of a JSON string or number alike, so both "42" and 42
              // become 42; a missing claim or non-numeric text gives null, which never equals the
              // positive user id.
              if (element != null && (asString = element.getAsString()) != null) {
                tokenUserId = StringsKt.toIntOrNull(asString);
              } else {
                tokenUserId = null;
              }
              // Current user 42 with a claim of 42 gives SafetySession(42, token); a claim of 41
              // gives null.
              if (Intrinsics.areEqual(tokenUserId, userId)) {
                session = new SafetySession(userId.intValue(), token);
              } else {
                session = null;
              }
            } catch (Throwable e) {
              session = ResultKt.createFailure(e);
            }
            // A caught failure is discarded here, so result stays null.
            if (!(session instanceof Result.Failure)) {
              result = session;
            }
          }
          return result;
        }
      case 19:
        {
          ZalvalixApplication application = app.util.AppInfo.application();
          return new SessionStore(application);
        }
      default:
        return Boolean.TRUE;
    }
  }
}
