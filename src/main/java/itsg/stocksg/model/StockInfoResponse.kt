/*
 * Top-level stock list payload, where the list itself may be null.
 */
package itsg.stocksg.model

import com.squareup.moshi.Json

data class StockInfoResponse(
    @Json(name = "stocks") val stocks: List<StockInfo>?
)
