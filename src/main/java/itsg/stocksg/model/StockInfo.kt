/*
 * Describes one stock, where only code is non-nullable.
 */
package itsg.stocksg.model

import com.squareup.moshi.Json

data class StockInfo(
    @Json(name = "code") val code: String,
    @Json(name = "name") val name: String?,
    @Json(name = "chartCode") val chartCode: String?,
    @Json(name = "ibmCode") val ibmCode: String?,
    @Json(name = "masterCode") val masterCode: String?,
    var isBookmark: Boolean
)
