/*
 * Carries one dividend entry whose values, amounts included, stay as strings from the JSON.
 */
package itsg.stocksg.model

import com.squareup.moshi.Json
import itsg.stocksg.common.DateHelper
import java.util.Date

/**
 * Dates stay as the raw strings from JSON; the three accessors parse on each call.
 */
data class StockDividend(
    @Json(name = "key") val key: String?,
    @Json(name = "stockCode") val stockCode: String?,
    @Json(name = "stockName") val stockName: String?,
    @Json(name = "expiryDate") val expiryDateString: String?,
    @Json(name = "recordDate") val recordDateString: String?,
    @Json(name = "payableDate") val payableDateString: String?,
    @Json(name = "dividend") val dividend: String?,
    @Json(name = "dividendAmount") val dividendAmount: String?
) {
    /**
     * Each accessor delegates to DateHelper.toDate, so the parsing rules and failure handling live
     * there; the result is nullable, so callers must check it.
     */
    fun expiryDate(): Date? = DateHelper.toDate(expiryDateString)

    fun recordDate(): Date? = DateHelper.toDate(recordDateString)

    fun payableDate(): Date? = DateHelper.toDate(payableDateString)
}
