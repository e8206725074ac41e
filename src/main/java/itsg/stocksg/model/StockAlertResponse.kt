/*
 * Optional label plus an optional alert list from "stockAlerts", which may be null.
 */
package itsg.stocksg.model

import com.squareup.moshi.Json

data class StockAlertResponse(
    @field:Json(name = "label")
    val label: String?,

    @Json(name = "stockAlerts")
    val alerts: List<StockAlert>?
)
