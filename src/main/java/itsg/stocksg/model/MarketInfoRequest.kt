/*
 * Moshi request body carrying an optional category and a count.
 */
package itsg.stocksg.model

import com.squareup.moshi.Json

data class MarketInfoRequest(@Json(name = "category") val category: String?, @Json(name="count") val count: Int)
