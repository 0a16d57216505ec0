package db;

import api.AiCopywriteApi;
import api.AlipayApi;
import api.HotApiService;
import api.ServiceLocator;
import api.TokenInterceptor;
import api.UserApi;
import api.WechatPayApi;

import bytes.ByteData;

import converter.GsonConverter;

import encoding.Base64Codec;

import http.HttpClient;
import http.HttpClientBuilder;

import httputil.Durations;

import intrinsics.KotlinIntrinsics;

import logging.LoggingInterceptor;

import rest.RestBuilder;

import restclient.RestService;

import results.ResultFactory;

import runtime.Failure;
import runtime.SynchronizedLazy;
import runtime.UnitValue;

import safety.SafetyApi;
import app.safety2.SafetySession;

import app.session.LocaleChecker;
import app.session.SessionStore;

import startup.InitStatus;

import text.NumberParsing;
import app.text.split.PhoneValidator;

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

import j$.util.Objects;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** @noinspection ALL*/
public final class ServiceProvider implements functions.Invokable {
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
          Method method = SQLiteDatabase.class.getDeclaredMethod("getThreadSession", (Class<?>[]) null);
          method.setAccessible(true);
          result = method;
        } catch (Throwable e) {
          // lookup failures leave the result null
        }
        return result;
      case 1:
        try {
          Method getThreadSession = (Method) ((SynchronizedLazy) SessionReflection.getThreadSessionMethod).getValue();
          if (getThreadSession != null) {
            Class<?> returnType = getThreadSession.getReturnType();
            if (returnType != null) {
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
          Log.i("InterstitialAd", "首页进入插屏广告已关闭");
          return UnitValue.INSTANCE;
        }
      case 3:
        {
          Object consent;
          try {
            ZalvalixApplication application = com.bumptech.glide.c_2.o();
            consent = application.initStatus == InitStatus.INITIALIZED
                && application.getSharedPreferences("privacy_settings", 0).getBoolean("privacy_consent", false);
          } catch (Throwable e) {
            consent = ResultFactory.createFailure(e);
          }
          return (Boolean) (consent instanceof Failure ? Boolean.FALSE : consent);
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
          HttpClientBuilder builder = new HttpClientBuilder();
          TimeUnit unit = TimeUnit.SECONDS;
          builder.connectTimeout(60L, unit);
          builder.readTimeout(180L, unit);
          builder.writeTimeoutMillis = Durations.toMillis(60L, unit);
          builder.retryOnConnectionFailure = true;
          LoggingInterceptor logging = new LoggingInterceptor();
          logging.redactHeader("Authorization");
          logging.redactHeader("X-New-Token");
          logging.level = 3;
          builder.interceptors.add(logging);
          TokenInterceptor tokenInterceptor = new TokenInterceptor(1);
          builder.interceptors.add(tokenInterceptor);
          return new HttpClient(builder);
        }
      case 6:
        {
          RestBuilder rest = new RestBuilder(13);
          rest.baseUrl("http://203.0.113.10:2613/api/");
          HttpClient client = (HttpClient) ServiceLocator.longTimeoutClient.getValue();
          Objects.requireNonNull(client, "client == null");
          rest.callFactory = client;
          Gson gson = ServiceLocator.getGson();
          rest.addConverterFactory(new GsonConverter(gson));
          return rest.build();
        }
      case 7:
        {
          Object value = ServiceLocator.userRetrofit.getValue();
          return (UserApi) ((RestService) value).create(UserApi.class);
        }
      case 8:
        {
          HttpClientBuilder builder = new HttpClientBuilder();
          TimeUnit unit = TimeUnit.SECONDS;
          builder.connectTimeout(15L, unit);
          builder.readTimeout(25L, unit);
          builder.callTimeoutMillis = Durations.toMillis(30L, unit);
          builder.retryOnConnectionFailure = false;
          builder.followRedirects = false;
          builder.followSslRedirects = false;
          TokenInterceptor tokenInterceptor = new TokenInterceptor(0);
          builder.interceptors.add(tokenInterceptor);
          HttpClient client = new HttpClient(builder);
          RestBuilder rest = new RestBuilder(13);
          rest.baseUrl("https://backend.example/zalvalix-api/");
          rest.callFactory = client;
          Gson gson = ServiceLocator.getGson();
          rest.addConverterFactory(new GsonConverter(gson));
          return (SafetyApi) rest.build().create(SafetyApi.class);
        }
      case 9:
        {
          Object value = ServiceLocator.wechatPayRetrofit.getValue();
          return (WechatPayApi) ((RestService) value).create(WechatPayApi.class);
        }
      case 10:
        {
          Object value = ServiceLocator.alipayRetrofit.getValue();
          return (AlipayApi) ((RestService) value).create(AlipayApi.class);
        }
      case 11:
        {
          Object value = ServiceLocator.hotRetrofit.getValue();
          return (HotApiService) ((RestService) value).create(HotApiService.class);
        }
      case 12:
        {
          Object value = ServiceLocator.aiRetrofit.getValue();
          return (AiCopywriteApi) ((RestService) value).create(AiCopywriteApi.class);
        }
      case 13:
        {
          HttpClientBuilder builder = new HttpClientBuilder();
          TimeUnit unit = TimeUnit.SECONDS;
          builder.connectTimeout(30L, unit);
          builder.readTimeout(30L, unit);
          builder.writeTimeoutMillis = Durations.toMillis(30L, unit);
          LoggingInterceptor logging = new LoggingInterceptor();
          logging.redactHeader("Authorization");
          logging.redactHeader("X-New-Token");
          logging.level = 2;
          builder.interceptors.add(logging);
          TokenInterceptor tokenInterceptor = new TokenInterceptor(0);
          builder.interceptors.add(tokenInterceptor);
          TokenInterceptor secondInterceptor = new TokenInterceptor(2);
          builder.interceptors.add(secondInterceptor);
          return new HttpClient(builder);
        }
      case 14:
        {
          RestBuilder rest = new RestBuilder(13);
          rest.baseUrl("https://backend.example/zalvalix-api/");
          HttpClient client = (HttpClient) ServiceLocator.client.getValue();
          Objects.requireNonNull(client, "client == null");
          rest.callFactory = client;
          Gson gson = ServiceLocator.getGson();
          rest.addConverterFactory(new GsonConverter(gson));
          return rest.build();
        }
      case 15:
        {
          RestBuilder rest = new RestBuilder(13);
          rest.baseUrl("https://backend.example/zalvalix-wechat-api/");
          HttpClient client = (HttpClient) ServiceLocator.client.getValue();
          Objects.requireNonNull(client, "client == null");
          rest.callFactory = client;
          Gson gson = ServiceLocator.getGson();
          rest.addConverterFactory(new GsonConverter(gson));
          return rest.build();
        }
      case 16:
        {
          RestBuilder rest = new RestBuilder(13);
          rest.baseUrl("http://203.0.113.10:8000/");
          HttpClient client = (HttpClient) ServiceLocator.client.getValue();
          Objects.requireNonNull(client, "client == null");
          rest.callFactory = client;
          Gson gson = ServiceLocator.getGson();
          rest.addConverterFactory(new GsonConverter(gson));
          return rest.build();
        }
      case 17:
        {
          RestBuilder rest = new RestBuilder(13);
          rest.baseUrl("http://203.0.113.20:9999/");
          HttpClient client = (HttpClient) ServiceLocator.client.getValue();
          Objects.requireNonNull(client, "client == null");
          rest.callFactory = client;
          Gson gson = ServiceLocator.getGson();
          rest.addConverterFactory(new GsonConverter(gson));
          return rest.build();
        }
      case 18:
        {
          Integer userId = LocaleChecker.getUserId();
          String token = ((SessionStore) LocaleChecker.sessionStore.getValue()).getAccessToken();
          if (KotlinIntrinsics.areEqual(userId, LocaleChecker.getUserId()) && userId != null && userId.intValue() > 0
              && token != null && !PhoneValidator.isBlank(token)) {
            Object session;
            try {
              // the token has three dot-separated parts; the middle one carries the user id
              List parts = PhoneValidator.split(new char[]{'.'}, token);
              if (parts.size() != 3) {
                return result;
              }
              ByteData payload = Base64Codec.decodeBase64((String) parts.get(1));
              if (payload == null) {
                return result;
              }
              JsonElement element = JsonParser.parseString(payload.utf8()).getAsJsonObject().get("userId");
              String asString;
              Integer tokenUserId;
              if (element != null && (asString = element.getAsString()) != null) {
                tokenUserId = NumberParsing.toIntOrNull(asString);
              } else {
                tokenUserId = null;
              }
              if (KotlinIntrinsics.areEqual(tokenUserId, userId)) {
                session = new SafetySession(userId.intValue(), token);
              } else {
                session = null;
              }
            } catch (Throwable e) {
              session = ResultFactory.createFailure(e);
            }
            if (!(session instanceof Failure)) {
              result = session;
            }
            result = (SafetySession) result;
          }
          return result;
        }
      case 19:
        {
          ZalvalixApplication application = com.bumptech.glide.c_2.o();
          return new SessionStore(application);
        }
      default:
        return Boolean.TRUE;
    }
  }
}
