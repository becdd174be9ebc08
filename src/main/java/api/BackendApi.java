/*
 * Declares the Retrofit endpoints as compiled Kotlin suspend functions, with a Continuation as the
 * last parameter and an Object return. Every method sends an Authorization header. Two GETs fetch
 * home content and stickers. Seven POSTs send a typed payload to the same "analytics" path, and
 * each is answered as Response<Object>. Bodies are serialized by the Gson converter that
 * ApiServices installs.
 */
package api;

import kotlin.coroutines.Continuation;

import io.mivalin.android.tordetra.data.network.mivalinAPI.responses.HomeContentResponse;
import io.mivalin.android.tordetra.data.network.mivalinAPI.responses.StickersResponse;

import analytics.AnalyticsPayload;
import analytics.ColorPayload;
import analytics.EditPayload;
import analytics.ExportPayload;
import analytics.SessionPayload;
import analytics.ShapePayload;
import analytics.TemplatePayload;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BackendApi extends ContentApi {

    /**
     * Retrofit leaves out a null type query parameter and a null Authorization header rather than
     * sending empty values.
     */
    @GET("content/home")
    Object getHomeContent(@Header("Authorization") String authorization, @Query("type") String type, Continuation<? super Response<HomeContentResponse>> continuation);

    /**
     * All seven analytics posts share this path. Only the body class differs, and Gson turns that
     * class's fields into the JSON sent.
     */
    @POST("analytics")
    Object postTemplateAnalytics(@Header("Authorization") String authorization, @Body TemplatePayload payload, Continuation<? super Response<Object>> continuation);

    @POST("analytics")
    Object postExportAnalytics(@Header("Authorization") String authorization, @Body ExportPayload payload, Continuation<? super Response<Object>> continuation);

    @POST("analytics")
    Object postShapeAnalytics(@Header("Authorization") String authorization, @Body ShapePayload payload, Continuation<? super Response<Object>> continuation);

    @POST("analytics")
    Object postAnalytics(@Header("Authorization") String authorization, @Body AnalyticsPayload payload, Continuation<? super Response<Object>> continuation);

    /**
     * Takes no query parameter, so the header is the only per-call input.
     */
    @GET("content/stickers")
    Object getStickers(@Header("Authorization") String authorization, Continuation<? super Response<StickersResponse>> continuation);

    @POST("analytics")
    Object postEditAnalytics(@Header("Authorization") String authorization, @Body EditPayload payload, Continuation<? super Response<Object>> continuation);

    @POST("analytics")
    Object postSessionAnalytics(@Header("Authorization") String authorization, @Body SessionPayload payload, Continuation<? super Response<Object>> continuation);

    @POST("analytics")
    Object postColorAnalytics(@Header("Authorization") String authorization, @Body ColorPayload payload, Continuation<? super Response<Object>> continuation);

}
