/*
 * Holds one stock's price snapshot, decoded from the JSON keys in its annotations, and turns raw
 * fields into display strings. priceRange joins low and high. nextOrEstimatedDividendDate prefers
 * the announced ex-date if DateHelper parses it, otherwise the previous ex-date. Only the
 * announced date gets a day count, shown when its day difference from today is above -14 and at
 * most 14. Dates are reparsed and the clock reread on every call, since nothing is cached.
 */
package itsg.stocksg.model

import com.squareup.moshi.Json
import itsg.stocksg.common.DateHelper
import java.util.Calendar
import java.util.Date

data class MarketPrice(
    @field:Json(name = "name")
    val name: String?,
    @Json(name = "code")
    val stockCode: String?,
    @field:Json(name = "last")
    val last: Double?,
    @field:Json(name = "change")
    val change: Double?,
    @field:Json(name = "percent")
    val percent: Double?,
    @field:Json(name = "volume")
    val volume: Double?,
    @Json(name = "buyVol")
    val buyVolume: Double?,
    @field:Json(name = "buy")
    val buy: String?,
    @Json(name = "sellVol")
    val sellVolume: Double?,
    @field:Json(name = "sell")
    val sell: String?,
    @field:Json(name = "open")
    val open: Double?,
    @field:Json(name = "high")
    val high: Double?,
    @field:Json(name = "low")
    val low: Double?,
    @field:Json(name = "close")
    val close: Double?,
    @Json(name = "divYield")
    val dividendYield: Double?,
    @field:Json(name = "target")
    val target: Double?,
    @Json(name = "divExpiry")
    val dividendExpiryString: String?,
    @Json(name = "lastDivExpiry")
    val previousDividendExpiryString: String?
) {
    private fun currentDividendExpiryDate(): Date? {
        return DateHelper.toDate(dividendExpiryString)
    }

    private fun previousDividendExpiryDate(): Date? {
        return DateHelper.toDate(previousDividendExpiryString)
    }

    /**
     * Formats doubles with toString, so low 1.2 and high 1.35 give "1.2 - 1.35".
     */
    fun priceRange(): String {
        // A null or NaN high or low means "no range", which gives "-".
        return if (high == null || low == null || high.isNaN() || low.isNaN()) {
            "-"
        } else String.format("%s - %s", low, high)
    }

    // Uses the announced ex-date if known, otherwise the previous one as an estimate
    fun nextOrEstimatedDividendDate(): String {
        currentDividendExpiryDate()?.let {
            return String.format("(Ex): %s %s", DateHelper.dateFormat.format(it), dayDifferentFromCurrentDateString())
        }

        previousDividendExpiryDate()?.let {
            return String.format("(Es): %s", DateHelper.dateFormat.format(it))
        }

        // Neither date string parsed, so callers get an empty string rather than null.
        return ""
    }

    /**
     * The fallback 0 is never reached from dayDifferentFromCurrentDateString, which runs only
     * after the announced date has parsed.
     */
    private fun dayDifferentFromCurrentDate(): Int? {
        currentDividendExpiryDate()?.let {
            val convertedExpiryDate = Calendar.getInstance()
            convertedExpiryDate.time = it

            return DateHelper.dayDiff(Calendar.getInstance(), convertedExpiryDate)
        }
        return 0
    }

    private fun dayDifferentFromCurrentDateString(): String {
        // Each call reparses the date and rereads the clock, up to three times; the !! assertions
        // throw if DateHelper.dayDiff gives null. For example, 5 gives "(5 days)", 14 gives "(14
        // days)", and -14 gives "".
        return if (dayDifferentFromCurrentDate()!! > -14 && dayDifferentFromCurrentDate()!! <= 14) {
            String.format("(%s days)", dayDifferentFromCurrentDate())
        } else ""
    }
}
