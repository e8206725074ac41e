/*
 * Wraps a list of stock codes under the JSON key "codes".
 */
package itsg.stocksg.model

import com.squareup.moshi.Json

data class MarketPriceRequest(
    @field:Json(name = "codes")
    val codes: List<String>
)
