package itsg.stocksg.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import itsg.stocksg.R
import itsg.stocksg.adapters.StockAlertListAdapter
import itsg.stocksg.common.Constants
import itsg.stocksg.model.StockAlertResponse
import itsg.stocksg.networking.NetworkService
import itsg.stocksg.view.SwipeToDeleteCallback

class StockAlertListFragment(private val stockCode: String) : Fragment() {

    private lateinit var contentView: View

    private var stockAlertListAdapter: StockAlertListAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.fragment_stockalertlist, container, false)

        // Setup RecyclerView
        contentView.findViewById<RecyclerView>(R.id.listStockAlert)?.layoutManager = LinearLayoutManager(this.context!!, RecyclerView.VERTICAL, false)
        // The layout manager must be set before this line. Otherwise the cast fails and the
        // divider could not take its orientation.
        val dividerItemDecoration = DividerItemDecoration(contentView.findViewById<RecyclerView>(R.id.listStockAlert)?.context, (contentView.findViewById<RecyclerView>(R.id.listStockAlert)?.layoutManager as LinearLayoutManager).orientation)
        contentView.findViewById<RecyclerView>(R.id.listStockAlert)?.addItemDecoration(dividerItemDecoration)
        val adapter = StockAlertListAdapter(this.context!!)
        stockAlertListAdapter = adapter
        contentView.findViewById<RecyclerView>(R.id.listStockAlert)?.adapter = adapter

        val swipeHandler = object : SwipeToDeleteCallback(this.context!!) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // The item id is looked up at swipe time. The row is removed locally only after
                // the server reports "S".
                NetworkService.removeStockAlert(this@StockAlertListFragment.context!!, adapter.items!![viewHolder.adapterPosition].id, Constants.deviceId(this@StockAlertListFragment.context!!)).subscribe({ response ->
                    if (response.status == "S") {
                        // adapterPosition is read again when the response arrives, so it must
                        // still point at the swiped row.
                        adapter.items!!.removeAt(viewHolder.adapterPosition)
                        adapter.notifyItemRemoved(viewHolder.adapterPosition)
                        Toast.makeText(this@StockAlertListFragment.context, R.string.message_remove_successfully, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this@StockAlertListFragment.context, R.string.message_something_went_wrong, Toast.LENGTH_SHORT).show()
                    }
                }, { ex ->
                    ex.printStackTrace()
                    Toast.makeText(this@StockAlertListFragment.context, R.string.message_something_went_wrong, Toast.LENGTH_SHORT).show()
                })
            }
        }
        val itemTouchHelper = ItemTouchHelper(swipeHandler)
        itemTouchHelper.attachToRecyclerView(contentView.findViewById<RecyclerView>(R.id.listStockAlert))

        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs after onCreateView because loadStockAlerts uses contentView.
        loadStockAlerts()
    }

    /**
     * This is public so the list can be refreshed from outside. The progress bar is hidden on both
     * success and error.
     */
    public fun loadStockAlerts() {
        contentView.findViewById<ContentLoadingProgressBar>(R.id.progressBar).show()

        NetworkService.getStockAlerts(this.context!!, stockCode, Constants.deviceId(this.context!!)).subscribe({ response ->
            populateStockAlerts(response)
            contentView.findViewById<ContentLoadingProgressBar>(R.id.progressBar).hide()
        }, { ex ->
            ex.printStackTrace()
            Toast.makeText(activity, R.string.message_something_went_wrong, Toast.LENGTH_SHORT).show()
            contentView.findViewById<ContentLoadingProgressBar>(R.id.progressBar).hide()
        })
    }

    private fun populateStockAlerts(response: StockAlertResponse) {
        // The list is replaced, not merged. Both items and response.alerts must be non-null, or
        // the !! throws.
        stockAlertListAdapter!!.items!!.clear()
        for (alert in response.alerts!!) {
            stockAlertListAdapter!!.items!!.add(alert)
        }
        // A full refresh is used because every row may have changed.
        stockAlertListAdapter!!.notifyDataSetChanged()
    }
}
