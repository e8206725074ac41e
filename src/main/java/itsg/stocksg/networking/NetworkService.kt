/*
 * Wraps each endpoint of NetworkServiceInterface in an RxJava Observable. The request runs on the
 * io scheduler, and the result or error is delivered on the Android main thread. Every method goes
 * through apiService, which reads the base URL from string resources, so each call needs a Context
 * and builds a new Retrofit client. Nothing happens until a caller subscribes.
 */
package itsg.stocksg.networking

import android.content.Context

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import itsg.stocksg.R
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

object NetworkService {

    /**
     * Builds a fresh RetrofitBuilder, Retrofit and OkHttpClient on each call. The !! turns a null
     * context into a NullPointerException before any request is made. Retrofit resolves the
     * interface's relative paths against this URL, so the resource value must end in a slash.
     */
    private fun apiService(context: Context?): NetworkServiceInterface = RetrofitBuilder(
            url = context?.resources!!.getString(R.string.base_url)
    )
            .build()
            .create(NetworkServiceInterface::class.java)

    /**
     * subscribeOn(io) applies to the whole chain wherever it sits. observeOn(mainThread) moves the
     * single response, or any error, onto the UI thread.
     */
    fun getMarketPrices(
            context: Context,
            request: MarketPriceRequest
    ): Observable<MarketPriceResponse> =
            apiService(context).getMarketPrices(request = request)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())

    fun getMarketInfo(
            context: Context,
            request: MarketInfoRequest
    ): Observable<MarketPriceResponse> =
            apiService(context).getMarketInfo(request = request)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())

    /**
     * A non-2xx status arrives as onError on the main thread, not as a response item.
     */
    fun getStockHistories(context: Context, code: String): Observable<StockHistoryResponse> =
            apiService(context).getStockHistories(code = code)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())

    fun getStockDividends(context: Context, code: String): Observable<StockDividendResponse> =
            apiService(context).getStockDividends(code = code)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())

    /**
     * Chooses the endpoint by exact string. "Today" and "Financial" ignore code. "ByStock" needs a
     * non-null code and throws when this method is called, before any stream exists. Any other
     * value, including a different letter case, returns Observable.empty(), which completes with
     * no item and no error.
     */
    fun getStockAnnouncements(
            context: Context,
            category: String,
            code: String?
    ): Observable<StockAnnouncementResponse> =
            when (category) {
                "Financial" -> getFinancialAnnouncements(context = context)
                "Today" -> getTodayAnnouncements(context = context)
                "ByStock" -> getStockAnnouncements(context = context, code = code!!)
                else -> Observable.empty()
            }

    /**
     * Private overload, reached only from the category switch with a code already checked for
     * null.
     */
    private fun getStockAnnouncements(
            context: Context,
            code: String
    ): Observable<StockAnnouncementResponse> =
            apiService(context).getStockAnnouncements(code = code)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())

    private fun getTodayAnnouncements(context: Context): Observable<StockAnnouncementResponse> =
            apiService(context).getTodayAnnouncements()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())

    private fun getFinancialAnnouncements(context: Context): Observable<StockAnnouncementResponse> =
            apiService(context).getFinancialAnnouncements()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())

    /**
     * Plain GET with no parameters for the full stock list.
     */
    fun getStockInfos(context: Context): Observable<StockInfoResponse> =
            apiService(context).getStockInfos()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())

    /**
     * The request is sent as a JSON body. The reply uses the generic Response model shared by the
     * alert mutations below.
     */
    fun registerDevice(
            context: Context,
            request: DeviceRegistrationRequest
    ): Observable<Response> =
            apiService(context).registerDevice(request = request)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())

    fun getStockAlerts(
            context: Context,
            code: String,
            deviceId: String
    ): Observable<StockAlertResponse> =
            apiService(context).getStockAlerts(code = code, deviceId = deviceId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())

    /**
     * deviceId goes in the query string, and the StockAlert is sent as the JSON body.
     */
    fun createStockAlert(
            context: Context,
            deviceId: String,
            stockAlert: StockAlert
    ): Observable<Response> =
            apiService(context).createStockAlert(deviceId = deviceId, stockAlert = stockAlert)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())

    /**
     * Activate, deactivate and remove all name the alert by its integer id plus deviceId, and
     * differ only in path.
     */
    fun activateStockAlert(
            context: Context,
            id: Int,
            deviceId: String
    ): Observable<Response> =
            apiService(context).activateStockAlert(id = id, deviceId = deviceId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())

    fun deactivateStockAlert(
            context: Context,
            id: Int,
            deviceId: String
    ): Observable<Response> =
            apiService(context).deactivateStockAlert(id = id, deviceId = deviceId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())

    /**
     * Emits one Response and completes, or errors. No retry is applied here.
     */
    fun removeStockAlert(
            context: Context,
            id: Int,
            deviceId: String
    ): Observable<Response> =
            apiService(context).removeStockAlert(id = id, deviceId = deviceId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())

}
