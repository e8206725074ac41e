/*
 * Holds one announcement as decoded from JSON; every field is nullable, so consumers must handle
 * absent values.
 */
package itsg.stocksg.model

import com.squareup.moshi.Json

data class StockAnnouncement(
    @Json(name = "id") val id: String?,
    @Json(name = "referenceId") val referenceId: String?,
    @Json(name = "category") val category: String?,
    @Json(name = "title") val title: String?,
    @Json(name = "stockCode") val stockCode: String?,
    @Json(name = "stockName") val stockName: String?,
    @Json(name = "dateTime") val dateTime: String?,
    @Json(name = "url") val url: String?,
    @Json(name = "announcementFiles") val files: List<StockAnnouncementFile>?
)
