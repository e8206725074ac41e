package itsg.stocksg.model

import com.squareup.moshi.Json

import itsg.stocksg.common.DateHelper

import java.util.Date

/**
 * Moshi fills these fields from the JSON keys named in each annotation, so the property names can
 * differ from the wire names; only close may be absent or null.
 */
data class StockPriceHistory(
        @Json(name = "date")
        val dateString: String,
        @field:Json(name = "price")
        val price: Double,
        @Json(name = "highest")
        val high: Double,
        @Json(name = "lowest")
        val low: Double,
        @field:Json(name = "open")
        val open: Double,
        @field:Json(name = "volume")
        val volume: Double,
        @field:Json(name = "close")
        val close: Double?,
        @field:Json(name = "change")
        val change: Double,
        @field:Json(name = "percent")
        val percent: Double){

        /**
         * Parses dateString on every call rather than caching, so a malformed string gives null
         * here, not a failure during JSON parsing.
         */
        fun date(): Date? = DateHelper.toDate(dateString)
}
