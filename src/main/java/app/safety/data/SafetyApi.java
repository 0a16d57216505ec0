/*
 * Retrofit endpoints for the safety backend, declared as Kotlin suspend functions through the
 * trailing Continuation parameter. Each call takes its Authorization header value from the caller
 * and returns the raw Response, so status codes and error bodies are left to the caller.
 */
package app.safety.data;

import com.zalvalix.android.safety.EmergencySmsRequest;
import com.zalvalix.android.safety.EmergencySmsResponse;
import com.zalvalix.android.safety.SafetyProfileRequest;
import com.zalvalix.android.safety.SafetySyncResponse;

import kotlin.coroutines.Continuation;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface SafetyApi {
    @POST("safety/checkin")
    Object checkIn(@Header("Authorization") String authorization, Continuation<? super Response<SafetySyncResponse>> continuation);

    /**
     * Unlike the other two calls, this one also takes an Idempotency-Key header value from the
     * caller.
     */
    @POST("safety/emergency-sms")
    Object sendEmergencySms(@Header("Authorization") String authorization, @Header("Idempotency-Key") String idempotencyKey, @Body EmergencySmsRequest emergencySmsRequest, Continuation<? super Response<EmergencySmsResponse>> continuation);

    @PUT("safety/profile")
    Object updateProfile(@Header("Authorization") String authorization, @Body SafetyProfileRequest safetyProfileRequest, Continuation<? super Response<SafetySyncResponse>> continuation);
}
