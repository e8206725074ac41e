/*
 * Moshi-mapped x-axis settings; min and max are nullable, so the JSON may omit them.
 */
package itsg.stocksg.model

import com.squareup.moshi.Json

data class StockPriceXAxis(
        @field:Json(name = "period")
        val period: String,
        @Json(name = "min")
        val minimum: Double?,
        @Json(name = "max")
        val maximum: Double?,
        @field:Json(name = "count")
        val count: Int)
