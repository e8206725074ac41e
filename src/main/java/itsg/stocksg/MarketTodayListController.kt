/*
 * Hosts a MarketPriceListFragment in the viewFragment container and lets the options menu switch
 * which ranking it shows. The current ranking lives in category, starting as "TopVolume", and each
 * change also sets a matching action bar title. The first refreshMarketPrices call waits for
 * onCreateOptionsMenu, because every refresh call takes the refresh menu item. Later category
 * picks reuse the stored refresh item. onCreate must therefore create the fragment before any menu
 * callback runs.
 */
package itsg.stocksg

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import itsg.stocksg.common.ActionBarActivityBase
import itsg.stocksg.fragments.MarketPriceListFragment

class MarketTodayListController : ActionBarActivityBase() {
    /**
     * Set in onCreate; the menu callbacks dereference it with !!, so they depend on onCreate
     * having run first.
     */
    private var marketPriceListFragment: MarketPriceListFragment? = null
    /**
     * Refresh item saved by onCreateOptionsMenu for the category branches; while it is null, a
     * pick still changes category and title but makes no refresh call.
     */
    private var menuRefresh: MenuItem? = null
    /**
     * Ranking key handed to the fragment; each category branch overwrites it, but the plain
     * refresh branch does not pass it.
     */
    private var category = "TopVolume"

    override fun getActivityResourceId(): Int {
        return R.layout.activity_fragmentwithad
    }

    override fun getHeaderName(): String {
        return "Market Info"
    }

    override fun getScreenName(): String? {
        return "MarketToday"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        marketPriceListFragment = MarketPriceListFragment.newInstance(category)
        supportFragmentManager.beginTransaction().replace(R.id.viewFragment, marketPriceListFragment!!).commit()
        supportActionBar!!.setTitle("Top Volume")

        showAdvertising()
    }

    // region [ Option Menu ]

    // region [ Create ]
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_marketinfo, menu)
        val menuItem = menu.findItem(R.id.action_refresh)
        menuRefresh = menuItem
        // The first refresh happens here rather than in onCreate because it needs the refresh
        // MenuItem; it repeats whenever the menu is created again.
        marketPriceListFragment!!.refreshMarketPrices(menuItem, category)
        return true
    }
    // endregion

    // region [ Controller ]
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // An item with no title is logged under the label "Back".
        trackUserEvent("OptionSelected", id.toString(), item.title?.toString() ?: "Back")
        when (id){
            R.id.action_refresh -> {
                showAdvertising()
                // Uses the one-argument overload, passing only the tapped item and not category.
                marketPriceListFragment!!.refreshMarketPrices(item)
                return true
            }

            // Every ranking branch follows one pattern: store the key, refresh with the saved
            // refresh item, then retitle. For example, Top Gainer sets category to "TopGainer" and
            // the title to "Top Gainer".
            R.id.action_topVolume -> {
                category = "TopVolume"
                menuRefresh?.let {
                    marketPriceListFragment!!.refreshMarketPrices(it, category)
                }
                supportActionBar!!.setTitle("Top Volume")
                return true
            }

            R.id.action_topGainer -> {
                category = "TopGainer"
                menuRefresh?.let {
                    marketPriceListFragment!!.refreshMarketPrices(it, category)
                }
                supportActionBar!!.setTitle("Top Gainer")
                return true
            }

            R.id.action_topLoser -> {
                category = "TopLoser"
                menuRefresh?.let {
                    marketPriceListFragment!!.refreshMarketPrices(it, category)
                }
                supportActionBar!!.setTitle("Top Loser")
                return true
            }

            R.id.action_topPercentageGainer -> {
                category = "TopPercentageGainer"
                menuRefresh?.let {
                    marketPriceListFragment!!.refreshMarketPrices(it, category)
                }
                supportActionBar!!.setTitle("Top % Gainer")
                return true
            }

            R.id.action_topPercentageLoser -> {
                category = "TopPercentageLoser"
                menuRefresh?.let {
                    marketPriceListFragment!!.refreshMarketPrices(it, category)
                }
                supportActionBar!!.setTitle("Top % Loser")
                return true
            }
        }
        // Ids not matched above, such as the home button, go to the base class.
        return super.onOptionsItemSelected(item)
    }
    // endregion

    // endregion
}
