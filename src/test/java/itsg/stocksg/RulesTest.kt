/*
 * Checks rules that need no screen: DecimalHelper's banded formatting and price steps,
 * DateHelper's day counts and parsing, and the range and dividend texts of MarketPrice. The
 * class-level setup makes German the default locale before any test runs and restores the old
 * locale afterwards.
 */
package itsg.stocksg

import itsg.stocksg.common.DateHelper
import itsg.stocksg.common.DecimalHelper
import itsg.stocksg.model.MarketPrice
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import java.util.Calendar
import java.util.Locale

class RulesTest {
    /** The device's language is German from before DateHelper is first used: server dates and shown prices stay English. */
    companion object {
        /**
         * Captured when the class loads, before germanDevice changes the locale, so that
         * restoreLocale can put it back.
         */
        private val deviceLocale = Locale.getDefault()

        @BeforeClass @JvmStatic
        fun germanDevice() = Locale.setDefault(Locale.GERMANY)

        @AfterClass @JvmStatic
        fun restoreLocale() = Locale.setDefault(deviceLocale)
    }

    /**
     * Today moved by days, formatted the way DateHelper reads dates. Negative counts go back in
     * time.
     */
    private fun daysFromToday(days: Int): String =
            DateHelper.dateFormat.format(Calendar.getInstance().apply { add(Calendar.DATE, days) }.time)

    /**
     * Fixed values everywhere except low, high and the two dividend dates, which the tests vary.
     */
    private fun price(low: Double? = 1.0, high: Double? = 2.0, exDate: String? = null, previousExDate: String? = null) =
            MarketPrice("A", "A1", 1.5, 0.1, 7.1, 100.0, 1.0, "1.49", 1.0, "1.51", 1.4, high, low, 1.4, 0.0, 0.0, exDate, previousExDate)

    @Test
    fun decimalsShowAndStepByPriceBand() {
        // Prices up to 1.0 show three decimals: 0.5 gives 0.500 and 1.0 gives 1.000. Above 1.0,
        // 1.25 shows as 1.25.
        assertEquals("0.500", DecimalHelper.display(0.5))
        assertEquals("1.000", DecimalHelper.display(1.0))
        assertEquals("1.25", DecimalHelper.display(1.25))
        // The step widens by band: up to 0.2 it is 0.001, up to 1.0 it is 0.005, and above 1.0 it
        // is 0.01. So plus(0.15) gives 0.151 and minus(2.0) gives 1.99.
        assertEquals(0.001, DecimalHelper.different(0.2), 0.0)
        assertEquals(0.005, DecimalHelper.different(0.21), 0.0)
        assertEquals(0.005, DecimalHelper.different(1.0), 0.0)
        assertEquals(0.01, DecimalHelper.different(1.01), 0.0)
        assertEquals(0.151, DecimalHelper.plus(0.15), 1e-9)
        assertEquals(1.99, DecimalHelper.minus(2.0), 1e-9)
    }

    @Test
    fun dayDiffCountsCalendarDaysBothWays() {
        // 23:30 on the 1st to 00:15 on the 4th counts as 3 days, although less than three full
        // days pass, so the time of day is ignored. The reverse order gives -3, two times on the
        // same day give 0, and the year-end pair gives 1.
        val start = Calendar.getInstance().apply { set(2026, Calendar.MARCH, 1, 23, 30) }
        val end = Calendar.getInstance().apply { set(2026, Calendar.MARCH, 4, 0, 15) }
        assertEquals(3, DateHelper.dayDiff(start, end))
        assertEquals(-3, DateHelper.dayDiff(end, start))
        assertEquals(0, DateHelper.dayDiff(end, Calendar.getInstance().apply { set(2026, Calendar.MARCH, 4, 22, 0) }))
        assertEquals(1, DateHelper.dayDiff(Calendar.getInstance().apply { set(2025, Calendar.DECEMBER, 31) }, Calendar.getInstance().apply { set(2026, Calendar.JANUARY, 1) }))
    }

    @Test
    fun datesAreReadInEnglishAndUnreadableOnesAreNull() {
        // Null, empty and ISO-style text all give null instead of throwing. The day-month-year
        // form with an English month name parses even under the German default.
        assertNull(DateHelper.toDate(null))
        assertNull(DateHelper.toDate(""))
        assertNull(DateHelper.toDate("2026-03-01"))
        val march = Calendar.getInstance().apply { time = DateHelper.toDate("01 Mar 2026")!! }
        assertEquals(listOf(2026, Calendar.MARCH, 1), listOf(march.get(Calendar.YEAR), march.get(Calendar.MONTH), march.get(Calendar.DATE)))
        assertEquals("01 Mar 2026 08:30:00", DateHelper.dateTimeFormat.format(DateHelper.toDateTime("01 Mar 2026 08:30:00")!!))
    }

    @Test
    fun priceRangeNeedsBothEnds() {
        // NaN or null at either end gives a dash instead of a range.
        assertEquals("1.0 - 2.0", price().priceRange())
        assertEquals("-", price(low = Double.NaN).priceRange())
        assertEquals("-", price(high = Double.NaN).priceRange())
        assertEquals("-", price(low = null).priceRange())
        assertEquals("-", price(high = null).priceRange())
    }

    @Test
    fun dividendDateCountsDaysOnlyWithinTwoWeeks() {
        // An ex date 14 days ahead or up to 13 days back carries a signed count, while 15 ahead
        // and 14 back show only the date and a trailing space. With only a previous ex date, the
        // (Es) line shows that date as given. With neither date the text is empty.
        assertEquals("(Ex): ${daysFromToday(14)} (14 days)", price(exDate = daysFromToday(14)).nextOrEstimatedDividendDate())
        assertEquals("(Ex): ${daysFromToday(15)} ", price(exDate = daysFromToday(15)).nextOrEstimatedDividendDate())
        assertEquals("(Ex): ${daysFromToday(-13)} (-13 days)", price(exDate = daysFromToday(-13)).nextOrEstimatedDividendDate())
        assertEquals("(Ex): ${daysFromToday(-14)} ", price(exDate = daysFromToday(-14)).nextOrEstimatedDividendDate())
        assertEquals("(Es): ${daysFromToday(-170)}", price(previousExDate = daysFromToday(-170)).nextOrEstimatedDividendDate())
        assertEquals("", price().nextOrEstimatedDividendDate())
    }
}
