/*
 * Covers the home price list, the market-today screen, bookmark settings, and the help, about and
 * alert screens as reached from home. Each test seeds the stock table through saveStocks, opens a
 * screen with AppHost, and then waits with await or rows for the backend's answer before it
 * asserts. Where a screen acts on a timer, as the search box does, the main looper is idled
 * forward by a set time.
 */
package itsg.stocksg

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class HomeTest : AppTestBase() {
    private fun openHome(): MarketPriceListController =
            AppHost.open(Intent(app, MarketPriceListController::class.java))

    @Test
    fun homeListsBookmarkedPricesAndOpensAStock() {
        // S68 is already bookmarked in the database, so bookmarking D05 as well gives two home
        // rows, with D05 in the second.
        saveStocks("D05" to true)
        val home = openHome()
        val rows = rows(home.findViewById(R.id.listMarketPrices), 2)
        assertEquals("Straits Development Bank (D05)", text(rows[1], R.id.txtStockDisplayName))
        assertTrue(text(rows[0], R.id.txtLastPrice).startsWith("(L): "))
        assertTrue(text(home.window.decorView, R.id.txtLastUpdated).startsWith("Last updated: "))
        // The configure hint shows while there are rows, and the no-records label stays hidden.
        // The next test checks the reverse.
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.txtConfigure).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.lblNoRecords).visibility)

        rows[1].performClick()
        val intent = nextStarted(home)
        assertEquals(MarketInfoController::class.java.name, intent.component!!.className)
        assertEquals("D05", intent.getStringExtra("stockCode"))
    }

    @Test
    fun noBookmarksShowsTheNoRecordsLabelAndRefreshReloads() {
        // Unbookmarking S68 leaves no bookmarks, so the label appears once loading ends.
        saveStocks("S68" to false)
        val home = openHome()
        val label = home.findViewById<View>(R.id.lblNoRecords)
        await { label.visibility == View.VISIBLE }
        assertEquals(View.GONE, home.findViewById<View>(R.id.txtConfigure).visibility)

        // The new bookmark is written behind the screen's back, and the refresh item makes home
        // read the table again.
        saveStocks("C6L" to true)
        choose(home, R.id.action_refresh)
        assertEquals("Merlion Airways (C6L)", text(rows(home.findViewById(R.id.listMarketPrices), 1)[0], R.id.txtStockDisplayName))
        assertEquals(View.GONE, label.visibility)
    }

    @Test
    fun serverDownShowsTheMessage() {
        // Once the backend is stopped the price request fails, and the screen reports it with the
        // generic error toast.
        backend.stop()
        openHome()
        await { ShadowToast.getTextOfLatestToast() == app.getString(R.string.message_something_went_wrong) }
    }

    @Test
    fun menuOpensTheOtherScreens() {
        val home = openHome()
        // Each item must start its own screen. nextStarted takes the intents in order, one per
        // item.
        mapOf(R.id.action_announcements to StockAnnouncementListController::class.java,
                R.id.action_marketInfo to MarketTodayListController::class.java,
                R.id.action_setting to StockBookmarkController::class.java,
                R.id.action_help to HelpController::class.java,
                R.id.action_about to AboutUsController::class.java).forEach { (item, screen) ->
            choose(home, item)
            assertEquals(screen.name, nextStarted(home).component!!.className)
        }
    }

    @Test
    fun marketTodayListsFollowTheChosenCategory() {
        val screen = AppHost.open<MarketTodayListController>(Intent(app, MarketTodayListController::class.java))
        val list = screen.findViewById<RecyclerView>(R.id.listMarketPrices)
        // Reads the leading number of one column from all seven rows. A text such as "(V): 1200
        // lots" gives 1200.0, and a text without that prefix is only cut at its first space.
        fun numbers(id: Int) = rows(list, 7).map { text(it, id).removePrefix("(V): ").substringBefore(" ").toDouble() }

        assertEquals("Top Volume", screen.supportActionBar!!.title)
        val volumes = numbers(R.id.txtTotalVolume)
        assertEquals(volumes.sortedDescending(), volumes)

        choose(screen, R.id.action_topLoser)
        assertEquals("Top Loser", screen.supportActionBar!!.title)
        // The list must be ascending and not also descending, so a list of equal values does not
        // pass while the switch is still loading.
        await { numbers(R.id.txtChangePercentage).let { it == it.sorted() && it != it.sortedDescending() } }
        // At least two statistic POSTs are expected, one for the first category and one after the
        // switch.
        assertTrue(backend.requests.count { it == "POST market/price/statistic" } >= 2)
    }

    @Test
    fun bookmarksSearchToggleAndHomeFollows() {
        // Only S68 is bookmarked, so home shows one row and the settings list starts with it
        // alone.
        saveStocks("S68" to true, "D05" to false, "O39" to false, "U11" to false, "C6L" to false)
        val home = openHome()
        rows(home.findViewById(R.id.listMarketPrices), 1)
        choose(home, R.id.action_setting)
        val bookmarkIntent = nextStarted(home)
        val bookmarks = AppHost.open<StockBookmarkController>(bookmarkIntent)
        val list = bookmarks.findViewById<RecyclerView>(R.id.listStockInfo)
        assertEquals("Harbour Exchange (S68)", text(rows(list, 1)[0], R.id.txtStockName))

        val search = bookmarks.findViewById<EditText>(R.id.txtSearchText)
        // idleFor lets any delayed search run. After "Ba" the list still holds one row, and after
        // "Bank" it holds the three matching names.
        search.setText("Ba")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        rows(list, 1)
        search.setText("Bank")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val found = rows(list, 3)
        assertEquals(listOf("Orchard Banking Corp (O39)", "Straits Development Bank (D05)", "United Island Bank (U11)"),
                found.map { text(it, R.id.txtStockName) })
        // The second match starts unbookmarked, and a tap turns its check mark visible.
        assertEquals(View.INVISIBLE, found[1].findViewById<View>(R.id.imgSelected).visibility)
        found[1].performClick()
        await { list.getChildAt(1).findViewById<View>(R.id.imgSelected).visibility == View.VISIBLE }

        // Coming back from settings with RESULT_CANCELED still makes home reload, so the new
        // bookmark appears as a second row.
        shadowOf(home).receiveResult(bookmarkIntent, Activity.RESULT_CANCELED, null)
        assertEquals("Straits Development Bank (D05)", text(rows(home.findViewById(R.id.listMarketPrices), 2)[1], R.id.txtStockDisplayName))
    }

    @Test
    fun helpShowsItsImage() {
        val help = AppHost.open<HelpController>(Intent(app, HelpController::class.java))
        assertEquals("Help", help.supportActionBar!!.title)
        // The help image is the first child of the layout that holds the banner.
        val image = (help.findViewById<View>(R.id.adView).parent as ViewGroup).getChildAt(0) as ImageView
        assertTrue(image.drawable != null)
    }

    @Test
    fun aboutShowsTheVersionAndMailsFeedback() {
        val about = AppHost.open<AboutUsController>(Intent(app, AboutUsController::class.java))
        assertEquals("1.4.2", text(about.window.decorView, R.id.lblAppVersion))
        about.findViewById<View>(R.id.pnlContactUs).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // Item 1 of the contact dialog builds the bug report. It starts a chooser, and the email
        // is the intent wrapped inside it.
        shadowOf(dialog).clickOnItem(1)
        val chooser = nextStarted(about)
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("[Stock@SG] Bug report", email.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(app.getString(R.string.support_email), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT)!!.contains("App Version: 1.4.2"))
    }

    @Test
    fun screensSetBannerAndUpButtonFromTheirOverrides() {
        // Home shows its banner and has no up button. The alert editor keeps its banner hidden
        // even after showAdvertising, shows the up button, and finishes when it is pressed.
        val home = openHome()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.adView).visibility)
        val alert = AppHost.open<StockAlertController>(Intent(app, StockAlertController::class.java)
                .putExtra("stockCode", "S68").putExtra("headerName", "S68"))
        alert.showAdvertising()
        assertEquals(View.GONE, alert.findViewById<View>(R.id.adView).visibility)
        assertTrue((home as AppCompatActivity).supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP == 0)
        assertTrue(alert.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
        shadowOf(alert).clickMenuItem(android.R.id.home)
        assertTrue(alert.isFinishing)
    }
}
