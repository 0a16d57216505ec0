/*
 * Declares one Retrofit suspend call, a GET on douyin/hot that yields the whole Response, status
 * included.
 */
package api;

import com.zalvalix.android.model.DouyinHotResponse;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.GET;

/**
 * 抖音热点API接口
 */
public interface HotApiService {

    @GET("douyin/hot")
    Object getHotList(Continuation<? super Response<DouyinHotResponse>> continuation);
}
