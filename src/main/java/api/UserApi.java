/*
 * Declares the user-account endpoints as Retrofit suspend functions: verification codes,
 * registration, phone and WeChat login, password recovery and change, profile, account deletion,
 * permanent VIP activation, daily sign-in and a paged prompt list. Calls that act on the signed-in
 * user take the Authorization value as an explicit parameter, in whatever form the caller passes
 * it. Every call returns Response, so callers check the status code and read errorBody themselves.
 */
package api;

import com.zalvalix.android.model.ApiResponse;
import com.zalvalix.android.model.CheckPhoneRequest;
import com.zalvalix.android.model.ForgotPasswordRequest;
import com.zalvalix.android.model.PhoneLoginRequest;
import com.zalvalix.android.model.RegisterRequest;
import com.zalvalix.android.model.Script;
import com.zalvalix.android.model.SendCodeRequest;
import com.zalvalix.android.model.SignInStatusResponse;
import com.zalvalix.android.model.VerifyPhoneBirthdayRequest;
import com.zalvalix.android.model.VerifyRecoveryCodeRequest;
import com.zalvalix.android.model.WechatLoginRequest;
import com.zalvalix.android.model.WechatLoginResponse;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * 用户API接口
 */
public interface UserApi {

    /**
     * Returns an untyped map, so callers pick fields by key and cast them; a renamed server field
     * shows up only at runtime.
     */
    @POST("users/send-code")
    Object sendCode(@Body SendCodeRequest request,
            Continuation<? super Response<Map<String, Object>>> continuation);

    @POST("users")
    Object register(@Body RegisterRequest request,
            Continuation<? super Response<Map<String, Object>>> continuation);

    /**
     * Phone login and WeChat login parse into the same WechatLoginResponse type.
     */
    @POST("users/phone-login")
    Object phoneLogin(@Body PhoneLoginRequest request,
            Continuation<? super Response<WechatLoginResponse>> continuation);

    /**
     * checkPhone and the recovery calls wrap their data in ApiResponse<Object>, leaving the
     * payload untyped.
     */
    @POST("users/check-phone")
    Object checkPhone(@Body CheckPhoneRequest request,
            Continuation<? super Response<ApiResponse<Object>>> continuation);

    @POST("auth/forgot-password")
    Object forgotPassword(@Body ForgotPasswordRequest request,
            Continuation<? super Response<ApiResponse<Object>>> continuation);

    @POST("auth/verify-recovery-code")
    Object verifyRecoveryCode(@Body VerifyRecoveryCodeRequest request,
            Continuation<? super Response<ApiResponse<Object>>> continuation);

    /**
     * The body is a plain string map. Its field names are not checked at compile time and must
     * match what the server reads.
     */
    @POST("users/reset-password")
    Object resetPassword(@Body Map<String, String> body,
            Continuation<? super Response<ApiResponse<Object>>> continuation);

    /**
     * Unlike the reset calls, this change takes the Authorization header as its first argument.
     */
    @PUT("users/password")
    Object updatePassword(
            @Header("Authorization") String token,
            @Body Map<String, String> body,
            Continuation<? super Response<Map<String, Object>>> continuation);

    @POST("users/verify-phone-birthday")
    Object verifyPhoneBirthday(@Body VerifyPhoneBirthdayRequest request,
            Continuation<? super Response<ApiResponse<Object>>> continuation);

    @POST("users/wechat-login")
    Object wechatLogin(@Body WechatLoginRequest request,
            Continuation<? super Response<WechatLoginResponse>> continuation);

    @POST("users/logout")
    Object logout(@Header("Authorization") String token,
            Continuation<? super Response<Map<String, Object>>> continuation);

    // ===== 用户资料管理 =====

    @GET("users/profile")
    Object getProfile(
            @Header("Authorization") String token,
            Continuation<? super Response<Map<String, Object>>> continuation);

    /**
     * The keys and value types sent are whatever the caller puts in the map.
     */
    @PUT("users/profile")
    Object updateProfile(
            @Header("Authorization") String token,
            @Body Map<String, Object> body,
            Continuation<? super Response<Map<String, Object>>> continuation);

    /**
     * DELETE with no body; the account is identified only by the Authorization value.
     */
    @DELETE("users/account")
    Object deleteAccount(
            @Header("Authorization") String token,
            Continuation<? super Response<Map<String, Object>>> continuation);

    // ===== 会员激活 =====

    @POST("users/vip/activate-permanent")
    Object activateVipPermanent(
            @Header("Authorization") String token,
            Continuation<? super Response<Map<String, Object>>> continuation);

    /**
     * Status and check-in parse into the same SignInStatusResponse type.
     */
    @GET("activity/signin/status")
    Object getSignInStatus(
            @Header("Authorization") String token,
            Continuation<? super Response<SignInStatusResponse>> continuation);

    @POST("activity/signin/checkin")
    Object checkIn(
            @Header("Authorization") String token,
            Continuation<? super Response<SignInStatusResponse>> continuation);

    // ===== 脚本列表（分页）=====

    @GET("prompts")
    Object getPrompts(
            @Header("Authorization") String token,
            @Query("page") int page,
            @Query("size") int size,
            Continuation<? super Response<List<Script>>> continuation);
}
