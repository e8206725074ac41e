/*
 * Declares the backend's HTTP endpoints, and Retrofit generates the implementation that
 * NetworkService calls. Paths are relative to the base URL given to RetrofitBuilder. @Body values
 * are written as JSON by the Moshi converter, and @Query values are appended to the URL. Each
 * method returns an RxJava2 Observable that emits one parsed body and completes, or fails with an
 * HttpException on a non-2xx status.
 */
package itsg.stocksg.networking

import io.reactivex.Observable

import itsg.stocksg.model.DeviceRegistrationRequest
import itsg.stocksg.model.MarketInfoRequest
import itsg.stocksg.model.MarketPriceRequest
import itsg.stocksg.model.MarketPriceResponse
import itsg.stocksg.model.Response
import itsg.stocksg.model.StockAlert
import itsg.stocksg.model.StockAlertResponse
import itsg.stocksg.model.StockAnnouncementResponse
import itsg.stocksg.model.StockDividendResponse
import itsg.stocksg.model.StockHistoryResponse
import itsg.stocksg.model.StockInfoResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface NetworkServiceInterface {

    /**
     * The statistic endpoint below returns the same MarketPriceResponse type but takes a
     * MarketInfoRequest body.
     */
    @POST("market/price")
    fun getMarketPrices(
            @Body request: MarketPriceRequest
    ): Observable<MarketPriceResponse>

    @POST("market/price/statistic")
    fun getMarketInfo(
            @Body request: MarketInfoRequest
    ): Observable<MarketPriceResponse>

    @GET("market/price/history")
    fun getStockHistories(
            @Query("code") code: String
    ): Observable<StockHistoryResponse>

    @GET("stock/dividend")
    fun getStockDividends(
            @Query("code") code: String
    ): Observable<StockDividendResponse>

    /**
     * The today and financial lists take no parameters. The per-stock list further down adds a
     * code query to the stock/announcement path.
     */
    @GET("stock/announcement/today")
    fun getTodayAnnouncements(): Observable<StockAnnouncementResponse>

    @GET("stock/announcement/financial")
    fun getFinancialAnnouncements(): Observable<StockAnnouncementResponse>

    @GET("stock")
    fun getStockInfos(): Observable<StockInfoResponse>

    @GET("stock/announcement")
    fun getStockAnnouncements(
            @Query("code") code: String
    ): Observable<StockAnnouncementResponse>

    @POST("device/registration")
    fun registerDevice(
            @Body request: DeviceRegistrationRequest
    ): Observable<Response>

    @GET("stock/alert")
    fun getStockAlerts(
            @Query("code") code: String,
            @Query("deviceId") deviceId: String
    ): Observable<StockAlertResponse>

    /**
     * Mixes a query and a body: the URL becomes stock/alert?deviceId=..., while stockAlert is
     * serialized into the request body.
     */
    @POST("stock/alert")
    fun createStockAlert(
            @Query("deviceId") deviceId: String,
            @Body stockAlert: StockAlert
    ): Observable<Response>

    @POST("stock/alert/activate")
    fun activateStockAlert(
            @Query("id") id: Int,
            @Query("deviceId") deviceId: String
    ): Observable<Response>

    @POST("stock/alert/deactivate")
    fun deactivateStockAlert(
            @Query("id") id: Int,
            @Query("deviceId") deviceId: String
    ): Observable<Response>

    @POST("stock/alert/remove")
    fun removeStockAlert(
            @Query("id") id: Int,
            @Query("deviceId") deviceId: String
    ): Observable<Response>

}
