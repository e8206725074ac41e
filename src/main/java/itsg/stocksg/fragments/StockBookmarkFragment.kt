/*
 * Shows a searchable list of stock entries read through DataAccessManager. Each text change
 * restarts a 500 ms timer on searchHandler; when it fires, populateStocks queries the data layer
 * and refills the adapter's items. onCreateView must run before populateStocks because it sets
 * contentView and the adapter. onDestroyView cancels any pending search, and the keyboard's search
 * action only hides the keyboard.
 */
package itsg.stocksg.fragments

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import itsg.stocksg.R
import itsg.stocksg.adapters.StockBookmarkListAdapter
import itsg.stocksg.dataAccess.DataAccessManager

class StockBookmarkFragment : Fragment() {
    private lateinit var contentView: View
    private var stockInfoListAdapter: StockBookmarkListAdapter? = null
    /**
     * Shared by the text watcher and onDestroyView; posted searches run on the looper of the
     * thread that built this fragment.
     */
    val searchHandler = Handler()
    /**
     * Delay in milliseconds, converted to Long when posting.
     */
    private val searchDelayedInterval = 500

    /**
     * Returns true only for the search action, which consumes it; other actions return false and
     * get default handling.
     */
    private val searchTextOnEditorActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hide the keyboard using the search field's window token.
            val view: View = contentView.findViewById(R.id.txtSearchText)
            imm.hideSoftInputFromWindow(view.windowToken, 0)
            true
        } else {
            false
        }
    }

    private val searchTextOnTextChangedListener = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Restart the delay so the search only runs once typing pauses.
            searchHandler.removeCallbacksAndMessages(null)
            searchHandler.postDelayed({
                populateStocks()
            }, searchDelayedInterval.toLong())
        }
    }


    /**
     * Also sets contentView and stockInfoListAdapter, which populateStocks uses with lateinit
     * access and !!.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        contentView = inflater.inflate(R.layout.fragment_stockbookmark, container, false)
        contentView.findViewById<AppCompatEditText>(R.id.txtSearchText).addTextChangedListener(searchTextOnTextChangedListener)
        contentView.findViewById<AppCompatEditText>(R.id.txtSearchText).setOnEditorActionListener(searchTextOnEditorActionListener)
        contentView.findViewById<RecyclerView>(R.id.listStockInfo)?.layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)
        contentView.findViewById<RecyclerView>(R.id.listStockInfo)?.isFocusable = false
        contentView.findViewById<RecyclerView>(R.id.listStockInfo)?.clearFocus()
        // The divider's orientation comes from the layout manager set just above, so it is
        // vertical.
        val dividerItemDecoration = DividerItemDecoration(contentView.findViewById<RecyclerView>(R.id.listStockInfo)?.context,
                (contentView.findViewById<RecyclerView>(R.id.listStockInfo)?.layoutManager as LinearLayoutManager).orientation)
        contentView.findViewById<RecyclerView>(R.id.listStockInfo)?.addItemDecoration(dividerItemDecoration)
        // The adapter receives the same progress bar that populateStocks shows and hides.
        stockInfoListAdapter = StockBookmarkListAdapter(context!!, contentView.findViewById<ContentLoadingProgressBar>(R.id.progressBar))
        contentView.findViewById<RecyclerView>(R.id.listStockInfo)?.adapter = stockInfoListAdapter
        contentView.findViewById<RecyclerView>(R.id.listStockInfo).isFocusableInTouchMode = false
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loads the list once at start; a field holding fewer than 3 characters gives an empty
        // search term.
        populateStocks()
    }

    override fun onDestroyView() {
        // A search still waiting would run without a view.
        searchHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Runs synchronously on the calling thread, so the progress bar is shown and hidden within
     * this one call.
     */
    private fun populateStocks() {
        contentView.findViewById<ContentLoadingProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        val db = DataAccessManager(context!!)

        // Terms shorter than 3 characters become empty: "ab" queries with "" while "abc" queries
        // with "abc".
        val search = if (contentView.findViewById<AppCompatEditText>(R.id.txtSearchText).text.toString().length >= 3) {
            contentView.findViewById<AppCompatEditText>(R.id.txtSearchText).text.toString()
        } else {
            ""
        }
        val stockInfos = db.searchStockInfo(search)
        // Replaces the adapter's contents with the new results, and notifyDataSetChanged then
        // redraws every row.
        stockInfoListAdapter!!.items.clear()
        for (item in stockInfos) {
            stockInfoListAdapter!!.items.add(item)
        }
        stockInfoListAdapter!!.notifyDataSetChanged()
        contentView.findViewById<ContentLoadingProgressBar>(R.id.progressBar).visibility = View.GONE
    }

}
