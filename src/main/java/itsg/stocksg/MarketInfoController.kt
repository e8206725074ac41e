/*
 * Shows market data for one stock code taken from the launching intent. populateMarketInfo reads
 * the code and a starting page index and fetches prices through NetworkService. A non-empty reply
 * fills the header views from the first price and places StockRelatedInfoFragment below them. The
 * reply is kept in marketPriceResponse so the alert menu action can pass on the first price's
 * code, name and last price, while the chart action needs only stockCode. onNewIntent repeats the
 * same load.
 */
package itsg.stocksg

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import itsg.stocksg.common.ActionBarActivityBase
import itsg.stocksg.common.ViewHelper
import itsg.stocksg.fragments.StockRelatedInfoFragment
import itsg.stocksg.model.MarketPriceRequest
import itsg.stocksg.model.MarketPriceResponse
import itsg.stocksg.networking.NetworkService

class MarketInfoController : ActionBarActivityBase() {
    /**
     * Set from the intent on each load; when it is null or empty, no fetch is made.
     */
    private var stockCode: String? = null
    /**
     * Holds the latest reply, or null before one arrives. The error callback does not touch it, so
     * a failed fetch leaves the earlier value in place.
     */
    private var marketPriceResponse: MarketPriceResponse? = null
    /**
     * Passed to the fragment as the page to open on; it is 0 when the intent has no such extra.
     */
    private var defaultPageIndex: Int = 0

    override fun getActivityResourceId(): Int {
        return R.layout.activity_marketinfo
    }

    override fun getScreenName(): String {
        return "StockInfo"
    }

    override fun getHeaderName(): String {
        return "Market Info"
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        populateMarketInfo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        populateMarketInfo()
        showAdvertising()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_stockinfo, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_chart -> {
                val intent = Intent(this, StockPriceChartController::class.java)
                intent.putExtra("stockCode", stockCode)
                // The display name is read from the view at tap time and becomes the chart
                // screen's header.
                intent.putExtra("headerName", findViewById<AppCompatTextView>(R.id.txtStockDisplayName)!!.text)
                startActivity(intent)
                return true
            }
            R.id.action_alert -> {
                // This needs a fetch that has returned at least one price; before the response
                // arrives, or after an error or an empty one, the choice does nothing.
                if (marketPriceResponse?.prices.isNullOrEmpty()) return true
                val intent = Intent(this, StockAlertListController::class.java)
                // Index 0 exists because of the check above, and since only one code is requested
                // it is that stock's entry.
                intent.putExtra("stockCode", marketPriceResponse!!.prices[0].stockCode)
                intent.putExtra("stockName", marketPriceResponse!!.prices[0].name)
                intent.putExtra("lastPrice", marketPriceResponse!!.prices[0].last)
                intent.putExtra("headerName", findViewById<AppCompatTextView>(R.id.txtStockDisplayName)!!.text)
                startActivity(intent)
                return true
            }
        }

        // Items not matched above go to the base class.
        return super.onOptionsItemSelected(item)
    }

    private fun populateMarketInfo() {
        this.stockCode = intent.getStringExtra("stockCode")
        this.defaultPageIndex = intent.getIntExtra("defaultPageIndex", 0)

        // Both a null and an empty code take the else branch, which shows the no-stock message and
        // skips the network call.
        if (stockCode != null && stockCode!!.isNotEmpty()) {
            val stockList = listOf(stockCode!!)

            // The first lambda handles success and the trailing one handles errors. The error path
            // only shows a toast and changes no views or stored state.
            NetworkService.getMarketPrices(this, MarketPriceRequest(stockList)).subscribe({ response ->
                this@MarketInfoController.marketPriceResponse = response
                // The code treats an empty price list as an unknown stock code, so it writes the
                // message into the label and shows it as a toast.
                if (response.prices.isEmpty()) {
                    val invalidStockMsg = "Invalid stock code: $stockCode"
                    val marketLastUpdated = findViewById<AppCompatTextView>(R.id.txtLastUpdated)
                    marketLastUpdated.text = invalidStockMsg

                    Toast.makeText(applicationContext, invalidStockMsg, Toast.LENGTH_SHORT).show()
                } else {
                    this@MarketInfoController.populateMarketInfo(response)

                    // replace swaps out any fragment from an earlier load instead of adding a
                    // second one.
                    val fragment = StockRelatedInfoFragment.newInstance(stockCode, defaultPageIndex)
                    supportFragmentManager.beginTransaction().replace(R.id.fragmentMarketInfo, fragment).commit()
                }
            }
            ) { throwable ->
                Toast.makeText(this@MarketInfoController, "Error occurred when retrieving data, please try again!", Toast.LENGTH_SHORT).show()
            }
        } else {
            val invalidStockMsg = getString(R.string.message_no_stock_code_found)
            val marketLastUpdated = findViewById<AppCompatTextView>(R.id.txtLastUpdated)
            marketLastUpdated.text = invalidStockMsg

            Toast.makeText(this@MarketInfoController, "No stock code found!", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Called only with a non-empty reply, so prices[0] is present.
     */
    private fun populateMarketInfo(response: MarketPriceResponse) {
        val marketLastUpdated = findViewById<AppCompatTextView>(R.id.txtLastUpdated)
        marketLastUpdated.text = response.label

        val metrics = applicationContext.resources.displayMetrics

        val marketStatusLayout = findViewById<LinearLayoutCompat>(R.id.viewStockResult)
        // If the layout has no such view, the price row is skipped but the label above is still
        // set.
        if (marketStatusLayout != null) {
            ViewHelper.populateStockResultView(marketStatusLayout, response.prices[0], metrics.widthPixels)
        }
    }
}
