/*
 * Lists stock announcements for one category, optionally limited to one stock code, inside a page
 * built on PagerFragmentBase. The category, stock code and last-updated flag live in the arguments
 * bundle. onCreateView takes the view it is given, sets up the list and adapter, and calls
 * super.setFragmentSelected when the default-load flag is set. onFragmentSelected and
 * refreshStockAnnouncements ask NetworkService for announcements and show a progress bar during
 * the request. On success, the adapter items, the last-updated label and the no-records label are
 * replaced. On error, a toast is shown. Both paths hide the progress bar.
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

import io.reactivex.functions.Consumer

import itsg.stocksg.R
import itsg.stocksg.adapters.AnnouncementListAdapter
import itsg.stocksg.model.StockAnnouncementResponse
import itsg.stocksg.networking.NetworkService

private val View.listAnnouncement: RecyclerView
    get() = findViewById(R.id.listAnnouncement)
private val View.txtLastUpdated: AppCompatTextView
    get() = findViewById(R.id.txtLastUpdated)
private val View.progressBar: ContentLoadingProgressBar
    get() = findViewById(R.id.progressBar)
private val View.lblNoRecords: AppCompatTextView
    get() = findViewById(R.id.lblNoRecords)

class AnnouncementListFragment : PagerFragmentBase {
    // Kept in the arguments, so that the fragment the system makes again after a restart has them.
    var category: String
        get() = arguments!!.getString("category")!!
        set(value) = arguments!!.putString("category", value)
    // A null or empty stock code makes the adapter show each row's stock name and code.
    val stockCode: String? get() = arguments!!.getString("stockCode")
    val showLastUpdated: Boolean get() = arguments!!.getBoolean("showLastUpdated")

    // This is the constructor the system calls when it recreates the fragment, so default loading
    // is off for it.
    constructor() : super(false)

    // defaultLoad goes to the base class and is read back through getDefaultLoad in onCreateView.
    constructor(category: String, stockCode: String?, showLastUpdated: Boolean, defaultLoad: Boolean) : super(defaultLoad) {
        arguments = Bundle().apply { putString("category", category); putString("stockCode", stockCode); putBoolean("showLastUpdated", showLastUpdated) }
    }

    private lateinit var contentView:View
    private lateinit var announcementListAdapter: AnnouncementListAdapter

    override fun onCreateView(view: View?) {
        // The view must not be null, or this line throws.
        contentView = view!!

        contentView.listAnnouncement?.layoutManager = LinearLayoutManager(activity!!, RecyclerView.VERTICAL,false)

        val divider = DividerItemDecoration(contentView.listAnnouncement?.context, (contentView.listAnnouncement?.layoutManager as LinearLayoutManager).orientation)
        contentView.listAnnouncement?.addItemDecoration(divider)
        // If a stock code is set, every row belongs to the same stock, so the name and code
        // columns are turned off.
        var showStockNameAndCode = true
        if(stockCode != null && stockCode!!.isNotEmpty())
        {
            showStockNameAndCode = false
        }

        announcementListAdapter = AnnouncementListAdapter(activity!!,showStockNameAndCode)
        contentView?.listAnnouncement?.adapter = announcementListAdapter

        // The label is hidden when showLastUpdated is false, but its text is still set on each
        // load.
        contentView.txtLastUpdated.visibility = if (showLastUpdated) View.VISIBLE else View.GONE

        if(getDefaultLoad())
        {
            super.setFragmentSelected()
        }
    }

    fun refreshStockAnnouncements(_category: String)
    {
        // The category is saved into the arguments, so later selections and a recreated fragment
        // reload this category.
        category = _category

        contentView.progressBar.visibility = View.VISIBLE
        NetworkService.getStockAnnouncements(context!!, category, stockCode)
            .subscribe(Consumer {
                announcementListResponse ->

                    populateStockAnnouncements(announcementListResponse)
                // The bar is hidden only after population. If populate throws, this line does not
                // run.
                contentView.progressBar.visibility = View.GONE
            },Consumer {
                error ->
                error.printStackTrace()
                Toast.makeText(activity,"Error occurred when retrieving data, please try again!",Toast.LENGTH_SHORT).show()
                    contentView.progressBar.visibility = View.GONE
            })
    }

    override fun onFragmentSelected() {

        // Each selection reloads from the network using the category stored last.
        refreshStockAnnouncements(category)
    }

    private fun populateStockAnnouncements(announcementListResponse:StockAnnouncementResponse)
    {
        announcementListAdapter.items.clear()
        contentView.txtLastUpdated.text = announcementListResponse.label
        // A response whose announcements list is null throws here, inside the success callback.
        announcementListResponse.announcements!!.forEach {
            announcementListAdapter.items.add(it)
        }

        announcementListAdapter.notifyDataSetChanged()

        // An empty list shows the no-records label. For example, zero announcements makes it
        // VISIBLE, and one or more makes it GONE.
        contentView.lblNoRecords.visibility = if(announcementListResponse.announcements?.isEmpty() == true) View.VISIBLE else View.GONE

    }

    // The layout must contain the four view ids that the getters at the top of the file look up.
    override fun getFragmentResourceId(): Int {
        return R.layout.fragment_stockannouncementlist
    }
}
