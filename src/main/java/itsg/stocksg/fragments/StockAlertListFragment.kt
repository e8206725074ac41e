/*
 * Lists the alerts set for one stock on this device and deletes an alert when its row is swiped.
 * onCreateView builds the RecyclerView, its adapter and the swipe handler. onViewCreated then
 * calls loadStockAlerts, which fetches alerts by stock code and device id and passes the response
 * to populateStockAlerts. The adapter's items list is the shared state: a load replaces it whole,
 * and a swipe removes one entry only after the server answers. loadStockAlerts is public, but it
 * needs contentView, so the view must already be created.
 */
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

class StockAlertListFragment() : Fragment() {
    // Kept in the arguments, so that the fragment the system makes again after a restart has it.
    private val stockCode: String get() = arguments!!.getString("stockCode")!!

    constructor(stockCode: String) : this() {
        arguments = Bundle().apply { putString("stockCode", stockCode) }
    }

    private lateinit var contentView: View

    /**
     * Set in onCreateView. populateStockAlerts dereferences it with !!, so a load must not finish
     * before the view is built.
     */
    private var stockAlertListAdapter: StockAlertListAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.fragment_stockalertlist, container, false)

        // Setup RecyclerView
        contentView.findViewById<RecyclerView>(R.id.listStockAlert)?.layoutManager = LinearLayoutManager(this.context!!, RecyclerView.VERTICAL, false)
        // The divider takes its orientation from the layout manager set just above, so it lies
        // between vertical rows.
        val dividerItemDecoration = DividerItemDecoration(contentView.findViewById<RecyclerView>(R.id.listStockAlert)?.context, (contentView.findViewById<RecyclerView>(R.id.listStockAlert)?.layoutManager as LinearLayoutManager).orientation)
        contentView.findViewById<RecyclerView>(R.id.listStockAlert)?.addItemDecoration(dividerItemDecoration)
        // The local adapter is captured by the swipe handler, and the field serves
        // populateStockAlerts. Both refer to the same instance.
        val adapter = StockAlertListAdapter(this.context!!)
        stockAlertListAdapter = adapter
        contentView.findViewById<RecyclerView>(R.id.listStockAlert)?.adapter = adapter

        val swipeHandler = object : SwipeToDeleteCallback(this.context!!) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // The alert is taken at swipe time. The row is removed locally only after the
                // server reports "S", and is drawn again when it stays.
                val stockAlert = adapter.items[viewHolder.adapterPosition]
                // The server is given the alert's id and this device's id. The list is not touched
                // until the response arrives.
                NetworkService.removeStockAlert(this@StockAlertListFragment.context!!, stockAlert.id, Constants.deviceId(this@StockAlertListFragment.context!!)).subscribe({ response ->
                    // The alert is found again when the response arrives, since the list may
                    // have changed or been reloaded meanwhile.
                    val position = adapter.items.indexOf(stockAlert)
                    if (response.status == "S") {
                        if (position >= 0) {
                            adapter.items.removeAt(position)
                            adapter.notifyItemRemoved(position)
                        }
                        Toast.makeText(this@StockAlertListFragment.context, R.string.message_remove_successfully, Toast.LENGTH_SHORT).show()
                    } else {
                        // After a swipe, ItemTouchHelper has moved the row out of view.
                        // notifyItemChanged binds the row again, so it returns to its place.
                        if (position >= 0) adapter.notifyItemChanged(position)
                        Toast.makeText(this@StockAlertListFragment.context, R.string.message_something_went_wrong, Toast.LENGTH_SHORT).show()
                    }
                }, { ex ->
                    ex.printStackTrace()
                    // Same recovery as a non-"S" status: the kept row is redrawn if it is still in
                    // the list.
                    adapter.items.indexOf(stockAlert).let { if (it >= 0) adapter.notifyItemChanged(it) }
                    Toast.makeText(this@StockAlertListFragment.context, R.string.message_something_went_wrong, Toast.LENGTH_SHORT).show()
                })
            }
        }
        // Attaching links the swipe handler to this list. Which swipe directions count is decided
        // inside SwipeToDeleteCallback.
        val itemTouchHelper = ItemTouchHelper(swipeHandler)
        itemTouchHelper.attachToRecyclerView(contentView.findViewById<RecyclerView>(R.id.listStockAlert))

        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadStockAlerts()
    }

    public fun loadStockAlerts() {
        // Both the success callback and the error callback hide the bar again, so it never stays
        // visible after a response or a failure.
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

    /**
     * The adapter's items are cleared and refilled in the response's order. response.alerts!!
     * throws if the server sends no list, while an empty list simply leaves the view empty.
     */
    private fun populateStockAlerts(response: StockAlertResponse) {
        stockAlertListAdapter!!.items.clear()
        for (alert in response.alerts!!) {
            stockAlertListAdapter!!.items.add(alert)
        }
        // The whole contents were replaced, so every row is refreshed rather than single
        // positions.
        stockAlertListAdapter!!.notifyDataSetChanged()
    }
}
