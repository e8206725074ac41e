/*
 * Chart payload of price histories and axis entries; both lists are declared non-null, unlike
 * label.
 */
package itsg.stocksg.model

import com.squareup.moshi.Json

data class StockHistoryResponse(
    @Json(name = "label") val label: String?,
    @Json(name = "histories") val histories: List<StockPriceHistory>,
    @Json(name = "xaxises") val xaxis: List<StockPriceXAxis>
)
