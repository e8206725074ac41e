/*
 * Shows a stock's dividends in a vertical list that is filled from the network when the page is
 * selected. The base class inflates the layout and passes it to onCreateView, which wires the list
 * and adapter and, if defaultLoad is set, loads at once. setFragmentSelected fetches at most once
 * per created view, and populateStockDividends replaces the adapter items with each response.
 */
package itsg.stocksg.fragments

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import itsg.stocksg.R
import itsg.stocksg.adapters.DividendListAdapter
import itsg.stocksg.model.StockDividendResponse
import itsg.stocksg.networking.NetworkService

class DividendListFragment : PagerFragmentBase {
    // Kept in the arguments, so that the fragment the system makes again after a restart has them.
    val dividendCategory: String get() = arguments!!.getString("dividendCategory")!!
    val stockCode: String? get() = arguments!!.getString("stockCode")

    /**
     * Used when the fragment is recreated; defaultLoad is not kept in the arguments, so it starts
     * as false here.
     */
    constructor() : super(false)

    constructor(dividendCategory: String, stockCode: String?, defaultLoad: Boolean) : super(defaultLoad) {
        arguments = Bundle().apply { putString("dividendCategory", dividendCategory); putString("stockCode", stockCode) }
        // Needed because this class's own defaultLoad field is set to false by its initialiser
        // after the super constructor has run, which hides the value passed up to the base.
        this.defaultLoad = defaultLoad
    }

    private lateinit var contentView: View
    private var dividendListAdapter : DividendListAdapter? = null

    private var defaultLoad: Boolean = false

    override fun getDefaultLoad(): Boolean {
        return defaultLoad
    }

    override fun setDefaultLoad(value: Boolean) {
        this.defaultLoad = value
    }

    override fun onCreateView(view: View?) {
        contentView = view!!

        view.findViewById<RecyclerView>(R.id.listDividend)?.also {
            it.layoutManager = LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)
        }

        // Reads the orientation from the layout manager set just above; without it the cast would
        // fail.
        val dividerItemDecoration = DividerItemDecoration(
            view.findViewById<RecyclerView>(R.id.listDividend)?.context,
            (view.findViewById<RecyclerView>(R.id.listDividend)?.layoutManager as LinearLayoutManager).orientation
        )
        view.findViewById<RecyclerView>(R.id.listDividend)?.addItemDecoration(dividerItemDecoration)

        // The flag is true when there is no stock code, whether it is null or empty.
        dividendListAdapter = DividendListAdapter(activity!!, stockCode.isNullOrEmpty())
        view?.findViewById<RecyclerView>(R.id.listDividend)?.also {
            it.adapter = dividendListAdapter
        }

        if (getDefaultLoad()) {
            setFragmentSelected()
        }
    }

    public override fun onFragmentSelected() {
        contentView.findViewById<ContentLoadingProgressBar>(R.id.progressBar)!!.visibility = View.VISIBLE
        // stockCode must be non-null here or this throws before any request; the progress bar is
        // hidden on both success and error.
        NetworkService.getStockDividends(context!!, stockCode!!)
            .subscribe(
                {
                    this.populateStockDividends(it)
                    contentView.findViewById<ContentLoadingProgressBar>(R.id.progressBar)!!.visibility = View.GONE
                },
                {
                    it.printStackTrace()
                    Toast.makeText(activity, "Error occurred when retrieving data, please try again!", Toast.LENGTH_SHORT).show()
                    contentView.findViewById<ContentLoadingProgressBar>(R.id.progressBar)!!.visibility = View.GONE
                }
            )

    }

    private fun populateStockDividends(result: StockDividendResponse) {
        // Clears before adding so each response replaces the list instead of appending to it.
        dividendListAdapter!!.items.clear()
        result.dividends!!.forEach {
            dividendListAdapter!!.items.add(it)
        }

        dividendListAdapter!!.notifyDataSetChanged()
        // The empty label shows only when the response holds no dividends.
        contentView.findViewById<AppCompatTextView>(R.id.lblNoDividends)!!.visibility = if(result.dividends.isNotEmpty()) View.GONE else View.VISIBLE
    }

    override fun getFragmentResourceId(): Int {
        return R.layout.fragment_stockdividendlist
    }
}
