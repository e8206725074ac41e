/*
 * Shows market prices in a vertical list that is filled only when refreshMarketPrices is called
 * with a menu item, whose action view shows a progress layout until a response or an error
 * arrives. The category comes from the arguments set by newInstance, or from the two-argument
 * refresh. "bookmark" requests prices for the saved favourite stocks, and any other category makes
 * a market info request. populateMarketPrices replaces the adapter items and sets the label text
 * along with the empty and configure hints.
 */
package itsg.stocksg.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import itsg.stocksg.R
import itsg.stocksg.adapters.MarketPriceListAdapter
import itsg.stocksg.dataAccess.DataAccessManager
import itsg.stocksg.model.MarketInfoRequest
import itsg.stocksg.model.MarketPriceRequest
import itsg.stocksg.model.MarketPriceResponse
import itsg.stocksg.networking.NetworkService

import java.util.stream.Collectors

class MarketPriceListFragment : Fragment() {
    private lateinit var contentView: View
    private var marketPriceListAdapter: MarketPriceListAdapter? = null
    private var category: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_marketpricelist, container, false)
        contentView = view

        view.findViewById<RecyclerView>(R.id.listMarketPrices)?.also {
            it.layoutManager = LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)
        }

        val dividerItemDecoration = DividerItemDecoration(
            view.findViewById<RecyclerView>(R.id.listMarketPrices)?.context,
            (view.findViewById<RecyclerView>(R.id.listMarketPrices)?.layoutManager as LinearLayoutManager).orientation
        )
        view.findViewById<RecyclerView>(R.id.listMarketPrices)?.addItemDecoration(dividerItemDecoration)

        // Read again on every view creation, so it replaces any category set earlier by the
        // two-argument refreshMarketPrices; throws if the fragment was built without arguments.
        category = arguments!!.getString(EXTRA_CATEGORY)

        marketPriceListAdapter = MarketPriceListAdapter(activity!!)
        view?.findViewById<RecyclerView>(R.id.listMarketPrices)?.also {
            it.adapter = marketPriceListAdapter
        }
        return view
    }

    /**
     * Needs the view to have been created, since contentView and the adapter are set in
     * onCreateView.
     */
    fun refreshMarketPrices(menuRefresh: MenuItem) {
        menuRefresh.setActionView(R.layout.menu_progressbar)
        // Ignores case, so "Bookmark" matches too; a null category fails the test and takes the
        // market info branch.
        if (category.equals("bookmark", true)) {
            // The parallel stream keeps encounter order, so the codes are collected in the
            // favourites' order.
            val favStockCodes = DataAccessManager(activity!!.applicationContext).favouriteStocks.stream().parallel()
                .map { x -> x.code }
                .collect(Collectors.toList())

            // With no context attached, nothing is requested and the action view keeps the
            // progress layout.
            context?.also { ctx ->
                NetworkService.getMarketPrices(ctx, MarketPriceRequest(favStockCodes))
                    .subscribe(
                        {
                            this.populateMarketPrices(it)
                            menuRefresh.setActionView(null)
                        },
                        {
                            it.printStackTrace()
                            Toast.makeText(
                                activity,
                                R.string.message_something_went_wrong,
                                Toast.LENGTH_SHORT
                            ).show()
                            menuRefresh.setActionView(null)
                        }
                    )
            }
        } else {
            // Passes the category, which may be null, and 50 as given to the market info request.
            NetworkService.getMarketInfo(context!!, MarketInfoRequest(category, 50))
                .subscribe(
                    {
                        this.populateMarketPrices(it)
                        menuRefresh.setActionView(null)
                    },
                    {
                        it.printStackTrace()
                        Toast.makeText(activity, "Error occurred when retrieving data, please try again!", Toast.LENGTH_SHORT).show()
                        menuRefresh.setActionView(null)
                    }
                )
        }
    }

    /**
     * Clears first so each response replaces the list rather than appending to it.
     */
    private fun populateMarketPrices(result: MarketPriceResponse) {
        marketPriceListAdapter!!.items.clear()

        result.also { data ->
            contentView.findViewById<AppCompatTextView>(R.id.txtLastUpdated)!!.text = data.label
            data.prices.forEach {
                marketPriceListAdapter!!.items.add(it)
            }
        }
        marketPriceListAdapter!!.notifyDataSetChanged()
        // The empty label appears only when there are zero prices.
        contentView.findViewById<AppCompatTextView>(R.id.lblNoRecords)!!.visibility = if (result.prices.isNotEmpty()) View.GONE else View.VISIBLE
        // The configure hint appears for 1 to 5 prices inclusive: 3 shows it, while 0 or 6 hide
        // it.
        contentView.findViewById<AppCompatTextView>(R.id.txtConfigure)!!.visibility = if (result.prices.size in 1..5) View.VISIBLE else View.GONE
    }

    /**
     * The stored category also drives later one-argument refreshes until onCreateView reads the
     * arguments again.
     */
    fun refreshMarketPrices(menuRefresh: MenuItem, _category: String?) {
        this.category = _category
        this.refreshMarketPrices(menuRefresh)
    }

    companion object {
        private const val EXTRA_CATEGORY = "Category"

        @JvmStatic
        fun newInstance(stockResultType: String?): MarketPriceListFragment {
            val fragment = MarketPriceListFragment()
            val args = Bundle(1)
            args.putString(EXTRA_CATEGORY, stockResultType)
            fragment.arguments = args
            return fragment
        }
    }
}
