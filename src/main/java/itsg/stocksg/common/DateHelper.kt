/*
 * Parses the server's English date strings into Date values and compares dates. Both parsers
 * return null instead of throwing on blank or unparseable text. dayDiff counts calendar days by
 * stepping copies of its arguments with the time of day cleared, so the callers' Calendars are
 * left unchanged.
 */
package itsg.stocksg.common

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateHelper {

    // English month names, as the server writes them, whatever the device's language.
    @JvmField
    var dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)

    var dateTimeFormat = SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.ENGLISH)

    var dateTimeAmPmFormat = SimpleDateFormat("dd MMM yyyy hh:mm:ss a", Locale.ENGLISH)

    @JvmStatic
    fun toDate(dateString: String?): Date? {
        var date: Date? = null
        // Null, empty or unparseable input all give null; a parse failure is only printed.
        if (dateString != null && dateString.isNotEmpty()) {
            try {
                date = dateFormat.parse(dateString)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

        }
        return date
    }

    @JvmStatic
    fun toDateTime(dateString: String?): Date? {
        var date: Date? = null
        if (dateString != null && dateString.isNotEmpty()) {
            try {
                // Needs the time part too, so a date-only string of the kind toDate reads fails
                // here and yields null.
                date = dateTimeFormat.parse(dateString)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

        }
        return date
    }

    fun isOneMonthBefore(date: Date?): Boolean {
        val calendar = Calendar.getInstance()
        calendar.time = date

        val oneMonthAgo = Calendar.getInstance()
        // True only when the date lies strictly before this moment minus one calendar month, time
        // of day included.
        oneMonthAgo.add(Calendar.MONTH, -1)
        return calendar.before(oneMonthAgo)
    }

    // Number of calendar days from start to end; negative when end lies before start.
    @JvmStatic
    fun dayDiff(start: Calendar, end: Calendar): Int {
        var count = 0
        // Copies keep only year, month and day; their clock fields come from the current time, so
        // resetTime must follow or same-day values could compare unequal.
        var start = clone(start)
        var end = clone(end)

        resetTime(start)
        resetTime(end)

        // Equal days take the else branch, whose loop never runs, giving 0; 23:00 on one day to
        // 01:00 the next gives 1.
        if (start.before(end)) {
            while (start.before(end)) {
                start.add(Calendar.DATE, 1)
                count++
            }
        } else {
            while (end.before(start)) {
                end.add(Calendar.DATE, 1)
                count--
            }
        }

        return count
    }

    private fun clone(from: Calendar): Calendar {
        val retval = Calendar.getInstance()
        retval.set(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH))
        return retval
    }

    private fun resetTime(calender: Calendar) {
        calender.set(Calendar.HOUR_OF_DAY, 0)
        calender.set(Calendar.MINUTE, 0)
        calender.set(Calendar.SECOND, 0)
        calender.set(Calendar.MILLISECOND, 0)
    }

}
