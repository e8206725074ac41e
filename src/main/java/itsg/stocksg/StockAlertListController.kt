/*
 * Shows the alerts for the stock named by the stockCode extra by hosting a StockAlertListFragment,
 * and opens StockAlertController to add a new alert. The add action copies this screen's extras
 * onto the new screen's intent and starts it for a result. When that screen returns,
 * onActivityResult reloads the fragment's alerts.
 */
package itsg.stocksg

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import itsg.stocksg.common.ActionBarActivityBase
import itsg.stocksg.fragments.StockAlertListFragment

class StockAlertListController : ActionBarActivityBase() {
    private lateinit var stockAlertListFragment : StockAlertListFragment

    override fun getHeaderName(): String? {
        return intent.getStringExtra("headerName")!!
    }

    override fun getActivityResourceId(): Int {
        return R.layout.activity_fragmentwithad
    }

    override fun getScreenName(): String? {
        return "Alerts"
    }

    /**
     * Request code for the add-alert screen, matched in onActivityResult.
     */
    private val onStockAlertAdded = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val stockCode = intent.getStringExtra("stockCode")
        // The !! throws if the stockCode extra is missing.
        stockAlertListFragment = StockAlertListFragment(stockCode!!)
        supportFragmentManager.beginTransaction().replace(R.id.viewFragment, stockAlertListFragment).commit()

        showAdvertising()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_stockalertlist, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        trackUserEvent("OptionSelected", id.toString(), item.title?.toString() ?: "Back")

        when (id){
            R.id.action_add -> {
                val intent = Intent(this, StockAlertController::class.java)
                // StockAlertController reads stockCode, lastPrice and headerName from these
                // extras; stockName is passed along as well.
                intent.putExtra("stockCode", getIntent().getStringExtra("stockCode"))
                intent.putExtra("stockName", getIntent().getStringExtra("stockName"))
                intent.putExtra("lastPrice", getIntent().getDoubleExtra("lastPrice", 0.0))
                intent.putExtra("headerName", getIntent().getStringExtra("headerName"))
                startActivityForResult(intent, onStockAlertAdded)
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code is checked, not resultCode, so backing out of the add screen
        // without saving also reloads the list.
        if (requestCode == this.onStockAlertAdded) {
            stockAlertListFragment.loadStockAlerts()
        }
    }
}
