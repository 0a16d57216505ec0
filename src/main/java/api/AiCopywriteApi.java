/*
 * Declares Retrofit suspend endpoints for streamed copy generation, paged generation history, one
 * history record, deleting a record and fetching examples. Each Java signature ends in a
 * Continuation, which is how a Kotlin suspend function appears, and returns Response, so HTTP
 * error codes arrive as values rather than exceptions.
 */
package api;

import com.zalvalix.android.network.DeleteHistoryResponse;
import com.zalvalix.android.network.ExamplesResponse;
import com.zalvalix.android.network.GenerateRequest;
import com.zalvalix.android.network.HistoryDetailResponse;
import com.zalvalix.android.network.HistoryListResponse;

import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

/**
 * AI文案生成API接口
 */
public interface AiCopywriteApi {

    @POST("ai-copywrite/generate/stream")
    @Streaming
    Object generateStream(@Body GenerateRequest request, Continuation<? super Response<ResponseBody>> continuation);

    @GET("ai-copywrite/history")
    Object getHistory(
            @Query("user_id") int userId,
            @Query("page") int page,
            @Query("page_size") int pageSize,
            Continuation<? super Response<HistoryListResponse>> continuation);

    /**
     * Detail and delete address one record by the path id and also send user_id as a query
     * parameter.
     */
    @GET("ai-copywrite/history/{history_id}")
    Object getHistoryDetail(
            @Path("history_id") int historyId,
            @Query("user_id") int userId,
            Continuation<? super Response<HistoryDetailResponse>> continuation);

    @DELETE("ai-copywrite/history/{history_id}")
    Object deleteHistory(
            @Path("history_id") int historyId,
            @Query("user_id") int userId,
            Continuation<? super Response<DeleteHistoryResponse>> continuation);

    /**
     * 获取案例列表
     */
    @GET("ai-copywrite/examples")
    Object getExamples(Continuation<? super Response<ExamplesResponse>> continuation);
}
