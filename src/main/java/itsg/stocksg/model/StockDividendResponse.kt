/*
 * Top-level dividend payload; callers must handle a null list as well as an empty one.
 */
package itsg.stocksg.model

import com.squareup.moshi.Json

data class StockDividendResponse(
    @Json(name = "dividends") val dividends: List<StockDividend>?
)
