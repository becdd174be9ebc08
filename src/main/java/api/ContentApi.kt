package api

import analytics.CreateNewPostEvent
import analytics.CreateNewPostFromTemplateEvent
import analytics.DownloadTemplateEvent
import analytics.InitiateSubscriptionProcessEvent
import analytics.InitiateTransferPurchaseEvent
import analytics.PreviewTemplateEvent
import analytics.ViewTemplateEvent
import io.mivalin.android.tordetra.data.network.mivalinAPI.responses.HomeContentResponse
import io.mivalin.android.tordetra.data.network.mivalinAPI.responses.StickersResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

// The backend calls the data repository makes; BackendApi (built by ApiServices) extends it.
interface ContentApi {

    @GET("content/home")
    suspend fun getHomeContent(@Header("Authorization") token: String, @Query("type") type: String): Response<HomeContentResponse>

    @GET("content/stickers")
    suspend fun getStickers(@Header("Authorization") token: String): Response<StickersResponse>

    @POST("analytics")
    suspend fun postPreviewTemplate(@Header("Authorization") token: String, @Body event: PreviewTemplateEvent): Response<Any>

    @POST("analytics")
    suspend fun postViewTemplate(@Header("Authorization") token: String, @Body event: ViewTemplateEvent): Response<Any>

    @POST("analytics")
    suspend fun postDownloadTemplate(@Header("Authorization") token: String, @Body event: DownloadTemplateEvent): Response<Any>

    @POST("analytics")
    suspend fun postCreateNewPost(@Header("Authorization") token: String, @Body event: CreateNewPostEvent): Response<Any>

    @POST("analytics")
    suspend fun postCreateNewPostFromTemplate(@Header("Authorization") token: String, @Body event: CreateNewPostFromTemplateEvent): Response<Any>

    @POST("analytics")
    suspend fun postInitiateSubscriptionProcess(@Header("Authorization") token: String, @Body event: InitiateSubscriptionProcessEvent): Response<Any>

    @POST("analytics")
    suspend fun postInitiateTransferPurchase(@Header("Authorization") token: String, @Body event: InitiateTransferPurchaseEvent): Response<Any>
}
