/*
 * Exercises the single-stock screens: the info screen with its announcement and dividend pages,
 * the price chart, the alert list and the alert editor, and how each one rebuilds after
 * recreate(). Alerts live on the backend under this device's id, so addServerAlert seeds them and
 * serverAlerts reads back what the screens sent. Shared intent builders let the recreate() tests
 * open exactly what the other tests open. Touches are sent as raw MotionEvents, and the main
 * looper is idled forward wherever a screen waits on an animation or a delay.
 */
package itsg.stocksg

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.github.mikephil.charting.data.LineDataSet
import host.AppHost
import itsg.stocksg.common.Constants
import itsg.stocksg.common.SharePreference
import itsg.stocksg.fragments.StockRelatedInfoFragment
import itsg.stocksg.view.CustomLineChart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class StockInfoTest : AppTestBase() {
    /**
     * A null code puts a null extra, which the screen reads back as no code.
     */
    private fun openStock(code: String?): MarketInfoController =
            AppHost.open(Intent(app, MarketInfoController::class.java).putExtra("stockCode", code))

    /**
     * The list screen also gets the name and the last price, and it passes 9.5 on to the editor
     * when adding.
     */
    private fun alertsIntent() = Intent(app, StockAlertListController::class.java)
            .putExtra("stockCode", "S68").putExtra("stockName", "Harbour Exchange").putExtra("lastPrice", 9.5).putExtra("headerName", "Harbour Exchange (S68)")

    private fun openAlerts(): StockAlertListController = AppHost.open(alertsIntent())

    private fun alertEditorIntent(lastPrice: Double) = Intent(app, StockAlertController::class.java)
            .putExtra("stockCode", "S68").putExtra("lastPrice", lastPrice).putExtra("headerName", "Harbour Exchange (S68)")

    private fun openAlertEditor(lastPrice: Double): StockAlertController = AppHost.open(alertEditorIntent(lastPrice))

    /**
     * orEmpty gives an empty list before this device has any alert.
     */
    private fun serverAlerts() = backend.alerts[Constants.deviceId(app)].orEmpty()

    /**
     * Each row is always for S68 and is kept in insertion order, which the index-based checks
     * below rely on.
     */
    private fun addServerAlert(id: Int, direction: String, active: Boolean, price: Double) {
        backend.alerts.getOrPut(Constants.deviceId(app)) { ArrayList() }
                .add(mutableMapOf("id" to id, "code" to "S68", "direction" to direction, "isActive" to active, "price" to price))
    }

    @Test
    fun stockPanelPagesAndMenu() {
        val screen = openStock("S68")
        val panel = screen.findViewById<View>(R.id.viewStockResult)
        // The panel fills asynchronously, so its title is awaited. The next-dividend pattern also
        // fixes the count at 10 days.
        await { text(panel, R.id.txtStockDisplayName) == "Harbour Exchange (S68)" }
        assertTrue(text(panel, R.id.txtDividendYield).startsWith("(D): "))
        assertTrue(text(panel, R.id.txtNextDividend).matches(Regex("\\(Ex\\): \\d\\d \\w{3} \\d{4} \\(10 days\\)")))
        assertEquals(View.VISIBLE, panel.findViewById<View>(R.id.layout_additionalInfo).visibility)

        val pager = screen.findViewById<ViewPager>(R.id.pager)
        // Page 0 holds announcements and page 1 dividends. On this stock's own page the company
        // column is hidden.
        assertEquals(2, pager.adapter!!.count)
        val announcements = rows(screen.findViewById(R.id.listAnnouncement), 3)
        assertEquals(View.GONE, announcements[0].findViewById<View>(R.id.txtCompany).visibility)

        // The chart item passes the header on, and the alert item passes a positive last price
        // taken from the loaded panel.
        choose(screen, R.id.action_chart)
        val chart = nextStarted(screen)
        assertEquals(StockPriceChartController::class.java.name, chart.component!!.className)
        assertEquals("Harbour Exchange (S68)", chart.getStringExtra("headerName"))
        choose(screen, R.id.action_alert)
        val alerts = nextStarted(screen)
        assertEquals("S68", alerts.getStringExtra("stockCode"))
        assertTrue(alerts.getDoubleExtra("lastPrice", 0.0) > 0)
    }

    @Test
    fun unknownOrMissingCodeIsSaid() {
        // An unknown code is reported in the last-updated line, adds no page fragments and leaves
        // the alert item starting nothing. A missing code shows its message at once, with no
        // await.
        val unknown = openStock("XYZ")
        await { text(unknown.window.decorView, R.id.txtLastUpdated) == "Invalid stock code: XYZ" }
        assertTrue(unknown.supportFragmentManager.fragments.isEmpty())
        choose(unknown, R.id.action_alert)
        assertEquals(null, shadowOf(unknown).nextStartedActivity)
        val missing = openStock(null)
        assertEquals(app.getString(R.string.message_no_stock_code_found), text(missing.window.decorView, R.id.txtLastUpdated))
    }

    @Test
    fun dividendsPageLoadsOnceWhenSelected() {
        val screen = openStock("S68")
        // The pager gets its adapter only after the stock loads, and no dividend request is made
        // until page 1 is selected.
        await { screen.findViewById<ViewPager?>(R.id.pager)?.adapter != null }
        val pager = screen.findViewById<ViewPager>(R.id.pager)
        assertFalse(backend.requests.contains("GET stock/dividend"))
        pager.currentItem = 1
        // The first of the four rows has no payable date, so its text is empty rather than a
        // label. The second row has a payable date.
        val rows = rows(screen.findViewById(R.id.listDividend), 4)
        assertEquals("SGD 0.080 ONE-TIER TAX", text(rows[0], R.id.txtParticulars))
        assertTrue(text(rows[0], R.id.txtRecordDate).startsWith("Record Date: "))
        assertTrue(text(rows[0], R.id.txtExpiryDate).startsWith("Expiry Date: "))
        assertEquals("", text(rows[0], R.id.txtPayableDate))
        assertTrue(text(rows[1], R.id.txtPayableDate).startsWith("Payable Date: "))
        assertEquals(View.GONE, rows[0].findViewById<View>(R.id.txtCompanyName).visibility)

        // Leaving the page and coming back must not fetch again, so one GET is made in all.
        pager.currentItem = 0
        pager.currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, backend.requests.count { it == "GET stock/dividend" })
    }

    @Test
    fun noDividendsLabel() {
        // defaultPageIndex 1 opens straight on the dividends page. C6L has none, so the empty
        // label shows and the additional info is hidden.
        val screen = AppHost.open<MarketInfoController>(Intent(app, MarketInfoController::class.java)
                .putExtra("stockCode", "C6L").putExtra("defaultPageIndex", 1))
        await { screen.findViewById<View?>(R.id.lblNoDividends)?.visibility == View.VISIBLE }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.layout_additionalInfo).visibility)
    }

    @Test
    fun chartPlotsThePeriodAndItsMarker() {
        val screen = AppHost.open<StockPriceChartController>(Intent(app, StockPriceChartController::class.java)
                .putExtra("stockCode", "S68").putExtra("headerName", "Harbour Exchange (S68)"))
        assertEquals("Harbour Exchange (S68)", screen.supportActionBar!!.title)
        val chart = screen.findViewById<CustomLineChart>(R.id.chartLine)
        // The one-month set is plotted first. Its point count must fall within 18 to 23 and match
        // the x labels, and the item of the period in view is disabled.
        await { chart.data != null }
        val month = chart.data.getDataSetByIndex(0) as LineDataSet
        assertEquals("1M", month.label)
        assertTrue(chart.data.xValCount in 18..23)
        assertEquals(chart.data.xValCount, month.yVals.size)
        val menu = screen.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar).menu
        assertFalse(menu.findItem(R.id.action_one_month).isEnabled)

        val time = SystemClock.uptimeMillis()
        // A touch at the right edge highlights the last point. Drawing makes the chart refresh its
        // marker, which then shows that point's date label and value.
        chart.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, chart.width.toFloat(), chart.height / 2f, 0))
        chart.draw(Canvas(Bitmap.createBitmap(chart.width, chart.height, Bitmap.Config.ARGB_8888)))
        val last = month.yVals.last()
        val marker = chart.markerView
        assertEquals("(D): " + chart.data.xVals[last.xIndex], text(marker, R.id.txtDate))
        assertEquals("(P): " + last.`val`, text(marker, R.id.txtPrice))

        // The switch reloads asynchronously, so the label is awaited. A week gives 4 to 6 points,
        // and the disabled item moves to one week.
        choose(screen, R.id.action_one_week)
        await { (chart.data.getDataSetByIndex(0) as LineDataSet).label == "1W" }
        assertTrue(chart.data.xValCount in 4..6)
        assertFalse(menu.findItem(R.id.action_one_week).isEnabled)
        assertTrue(menu.findItem(R.id.action_one_month).isEnabled)
    }

    @Test
    fun chartErrorsAreShown() {
        // An unknown code gets a toast and keeps the default title, because no headerName is
        // given. With the backend down, the chart's no-data text shows the retrieval error.
        val unknown = AppHost.open<StockPriceChartController>(Intent(app, StockPriceChartController::class.java).putExtra("stockCode", "XYZ"))
        await { ShadowToast.showedToast("No chart data available.") }
        assertEquals("Historical Price Chart", unknown.supportActionBar!!.title)
        backend.stop()
        val down = AppHost.open<StockPriceChartController>(Intent(app, StockPriceChartController::class.java).putExtra("stockCode", "S68"))
        val chart = down.findViewById<CustomLineChart>(R.id.chartLine)
        await { chart.noDataText == "Error occurred when retrieving data, please try again!" }
    }

    @Test
    fun screensComeBackAfterARestart() {
        addServerAlert(7, "Above", true, 10.5)
        val info = Robolectric.buildActivity(MarketInfoController::class.java, Intent(app, MarketInfoController::class.java)
                .putExtra("stockCode", "S68")).setup()
        rows(info.get().findViewById(R.id.listAnnouncement), 3)
        // After recreate() exactly one fragment, the related-info one, must exist and load its
        // three announcements. singleOrNull fails on a duplicate.
        val restarted = info.recreate().get()
        await { restarted.supportFragmentManager.fragments.singleOrNull()?.view?.findViewById<RecyclerView>(R.id.listAnnouncement)?.adapter?.itemCount == 3 }
        assertTrue(restarted.supportFragmentManager.fragments.single() is StockRelatedInfoFragment)

        val alerts = Robolectric.buildActivity(StockAlertListController::class.java, alertsIntent()).setup().recreate().get()
        // The row shows the direction and the price in display form: 10.5 shows as 10.50, and
        // later 0.5 shows as 0.500.
        assertEquals("Above 10.50", text(rows(alerts.findViewById(R.id.listStockAlert), 1)[0], R.id.txtStockAlert))
        val editor = Robolectric.buildActivity(StockAlertController::class.java, alertEditorIntent(9.5)).setup().recreate().get()
        // The editor keeps the last price from the intent across the rebuild.
        assertEquals("Current: 9.5", text(editor.window.decorView, R.id.lblStockName))
    }

    @Test
    fun alertsToggleSwipeAwayAndReloadAfterAdd() {
        addServerAlert(7, "Above", true, 10.5)
        addServerAlert(8, "Below", false, 0.5)
        val screen = openAlerts()
        val list = screen.findViewById<RecyclerView>(R.id.listStockAlert)
        val rows = rows(list, 2)
        assertEquals("Above 10.50", text(rows[0], R.id.txtStockAlert))
        assertEquals("Below 0.500", text(rows[1], R.id.txtStockAlert))
        // An inactive alert hides its on icon.
        assertEquals(View.GONE, rows[1].findViewById<View>(R.id.imgOn).visibility)

        // Each tap flips the alert on screen and sets isActive on the server: the first alert goes
        // off and the second goes on.
        rows[0].performClick()
        await { list.getChildAt(0).findViewById<View>(R.id.imgOff).visibility == View.VISIBLE }
        assertEquals(false, serverAlerts()[0]["isActive"])
        list.getChildAt(1).performClick()
        await { list.getChildAt(1).findViewById<View>(R.id.imgOn).visibility == View.VISIBLE }
        assertEquals(true, serverAlerts()[1]["isActive"])

        // The swipe removes the first alert from the list and from the server, leaving id 8, and
        // confirms with a toast.
        swipeLeft(list, list.getChildAt(0))
        await { list.adapter!!.itemCount == 1 }
        assertEquals(listOf(8), serverAlerts().map { it["id"] })
        assertTrue(ShadowToast.showedToast(app.getString(R.string.message_remove_successfully)))

        choose(screen, R.id.action_add)
        val add = nextStarted(screen)
        assertEquals(StockAlertController::class.java.name, add.component!!.className)
        assertEquals(9.5, add.getDoubleExtra("lastPrice", 0.0), 0.0)
        // The new alert is on the server before the result arrives, so the reload after RESULT_OK
        // finds two rows.
        addServerAlert(9, "Above", true, 11.0)
        shadowOf(screen).receiveResult(add, Activity.RESULT_OK, null)
        rows(list, 2)
    }

    @Test
    fun alertStaysWhenTheServerRefuses() {
        addServerAlert(3, "Above", true, 10.5)
        val screen = openAlerts()
        val list = screen.findViewById<RecyclerView>(R.id.listStockAlert)
        val row = rows(list, 1)[0]
        // Emptying the server list makes the toggle request fail. The row must keep its on icon,
        // and a toast reports the failure.
        backend.alerts.getValue(Constants.deviceId(app)).clear()
        row.performClick()
        await { ShadowToast.showedToast(app.getString(R.string.message_something_went_wrong)) }
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById<View>(R.id.imgOn).visibility)
    }

    /**
     * Presses near the row's right edge, then makes ten moves each a tenth of the row width
     * further left, then lifts past the left edge. For a 1000 px row the x values are 990, then
     * 890, 790 and on to -10, then -1000. Two seconds of idling let the swipe animation and
     * onSwiped finish.
     */
    private fun swipeLeft(list: RecyclerView, row: View) {
        val y = row.top + row.height / 2f
        var time = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, row.width - 10f, y, 0))
        for (step in 1..10) {
            time += 10
            list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, row.width - 10f - step * row.width / 10f, y, 0))
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, -row.width.toFloat(), y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @Test
    fun alertMovesInStepsAndSavesAboveOrBelow() {
        // From 9.5 each minus takes a 0.01 step, so two taps give 9.48. That is below the last
        // price, so the alert is saved as Below.
        val screen = openAlertEditor(9.5)
        val price = screen.findViewById<View>(R.id.lblPrice)
        assertEquals("9.5", text(price.rootView, R.id.lblPrice))
        screen.findViewById<View>(R.id.btnMinus).performClick()
        screen.findViewById<View>(R.id.btnMinus).performClick()
        assertEquals("9.48", text(price.rootView, R.id.lblPrice))
        choose(screen, R.id.action_save)
        await { screen.isFinishing }
        assertEquals(listOf("Below" to 9.48), serverAlerts().map { it["direction"] to it["price"] })

        // At 0.15 the step is 0.001, so plus gives 0.151. That is above the last price, so the
        // alert is saved as Above.
        val penny = openAlertEditor(0.15)
        penny.findViewById<View>(R.id.btnPlus).performClick()
        assertEquals("0.151", text(penny.window.decorView, R.id.lblPrice))
        choose(penny, R.id.action_save)
        await { serverAlerts().size == 2 }
        assertEquals("Above", serverAlerts()[1]["direction"])
    }

    @Test
    fun alertAtTheLastPriceIsRefused() {
        val screen = openAlertEditor(9.5)
        // Plus then minus returns to 9.50. Saving at the last price shows a toast, keeps the
        // screen open and sends no request.
        screen.findViewById<View>(R.id.btnPlus).performClick()
        screen.findViewById<View>(R.id.btnMinus).performClick()
        assertEquals("9.50", text(screen.window.decorView, R.id.lblPrice))
        choose(screen, R.id.action_save)
        assertTrue(ShadowToast.showedToast(app.getString(R.string.message_alert_price_can_not_be_same)))
        assertFalse(screen.isFinishing)
        assertTrue(backend.requests.isEmpty())
    }

    @Test
    fun interstitialIsTriedOnTheSixthVisitOfTen() {
        // The count is set in preferences before each of 16 opens. A dialog appears only for
        // counts 6 and 16, where the count modulo 10 is 6. Each open adds one, so 16 leaves 17.
        val visitsWithAd = (1..16).filter { visit ->
            SharePreference.sharePreference(app).edit().putInt("count", visit).commit()
            ShadowAlertDialog.reset()
            openAlertEditor(9.5)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            ShadowAlertDialog.getLatestAlertDialog() != null
        }
        assertEquals(listOf(6, 16), visitsWithAd)
        assertEquals(17, SharePreference.sharePreference(app).getInt("count", 0))

        // A count of 26 would show the dialog, but the editor is destroyed before the three
        // seconds of idling, so none may appear.
        SharePreference.sharePreference(app).edit().putInt("count", 26).commit()
        ShadowAlertDialog.reset()
        Robolectric.buildActivity(StockAlertController::class.java, alertEditorIntent(9.5)).setup().pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog())
    }
}
