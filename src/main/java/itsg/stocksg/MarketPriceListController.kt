/*
 * Main market-price list screen. It hosts a MarketPriceListFragment and routes the menu actions.
 * The fragment is created in onCreate, and the first price load waits for onCreateOptionsMenu
 * because refreshMarketPrices needs the refresh menu item. The bookmark screen is started for a
 * result, and any return from it reloads prices through that same stored item. Back moves the task
 * to the background instead of closing the screen.
 */
package itsg.stocksg

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import itsg.stocksg.common.ActionBarActivityBase
import itsg.stocksg.fragments.MarketPriceListFragment

class MarketPriceListController : ActionBarActivityBase() {

    /**
     * Request code for the bookmark screen, checked in onActivityResult to decide whether to
     * reload.
     */
    private val onBookmarkedChanged: Int = 1

    /**
     * Set in onCreate; the later calls use !!, so they rely on onCreate having run first.
     */
    var marketPriceListFragment: MarketPriceListFragment? = null

    /**
     * Captured when the menu is created and reused by onActivityResult; it is null until then.
     */
    var menuRefresh: MenuItem? = null

    override fun getActivityResourceId(): Int {
        return R.layout.activity_fragmentwithad;
    }

    override fun getScreenName(): String {
        return "MarketPrice"
    }

    override fun getShowHomeAsUp(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        marketPriceListFragment = MarketPriceListFragment.newInstance("bookmark")
        supportFragmentManager.beginTransaction()
                .replace(R.id.viewFragment, marketPriceListFragment!!).commit()
        showAdvertising()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_stockresults, menu)

        menuRefresh = menu.findItem(R.id.action_refresh)
        // The first load runs here rather than in onCreate because it needs the refresh item,
        // which exists only once the menu is inflated.
        marketPriceListFragment!!.refreshMarketPrices(menuRefresh!!)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId

        // Every selection is logged before dispatch, including items that fall through to the base
        // class.
        trackUserEvent("OptionSelected", itemId.toString(), item.title.toString())

        when (itemId) {
            R.id.action_refresh -> {
                // A manual refresh also shows the ad again before reloading.
                showAdvertising()
                marketPriceListFragment!!.refreshMarketPrices(item)
                return true
            }

            R.id.action_announcements -> {
                startActivity(Intent(this, StockAnnouncementListController::class.java))
                return true
            }

            R.id.action_marketInfo -> {
                startActivity(Intent(this, MarketTodayListController::class.java))
                return true
            }

            R.id.action_setting -> {
                // Started for a result so that the return from bookmarks reaches onActivityResult
                // and triggers a reload.
                startActivityForResult(Intent(this, StockBookmarkController::class.java), onBookmarkedChanged)
                return true
            }

            R.id.action_help -> {
                startActivity(Intent(this, HelpController::class.java))
                return true
            }

            R.id.action_about -> {
                startActivity(Intent(this, AboutUsController::class.java))
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The reload runs for any result code, cancel included, whenever the request code matches.
        if (requestCode == onBookmarkedChanged)
            marketPriceListFragment!!.refreshMarketPrices(menuRefresh!!)
    }

    override fun onBackPressed() {
        // The base back handling is not called, so pressing back hides the app instead of
        // finishing this activity.
        moveTaskToBack(true)
    }
}
