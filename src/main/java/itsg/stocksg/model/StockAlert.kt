/*
 * One alert on a stock code with direction and price; isActive is the only var, so it can change
 * in place.
 */
package itsg.stocksg.model

import com.squareup.moshi.Json

data class StockAlert(
    @field:Json(name = "id")
    val id: Int,
    @field:Json(name = "code")
    val code: String,
    @field:Json(name = "direction")
    val direction: String,
    @field:Json(name = "isActive")
    var isActive: Boolean,
    @field:Json(name = "price")
    val price: Double
)
