/*
 * Supplies the bookmark settings list. The base ListAdapterBase inflates listitem_stockbookmark
 * rows, this class gives each row a StockBookmarkViewHolder, and the click handler writes the
 * change through DataAccessManager. The StockInfo held by the list is changed in place before it
 * is saved, so the redrawn row and the stored record show the same flag.
 */
package itsg.stocksg.adapters

import android.content.Context
import android.view.View
import androidx.core.widget.ContentLoadingProgressBar
import itsg.stocksg.R
import itsg.stocksg.dataAccess.DataAccessManager
import itsg.stocksg.model.StockInfo
import itsg.stocksg.viewHolder.StockBookmarkViewHolder

class StockBookmarkListAdapter(private val context: Context, private val progressBar: ContentLoadingProgressBar)
        : ListAdapterBase<StockInfo, StockBookmarkViewHolder>(context, R.layout.listitem_stockbookmark) {

    override fun createViewHolder(view: View) = StockBookmarkViewHolder(context, view)

    /**
     * A tap toggles the stock's bookmark, saves it and redraws the row.
     */
    override val onClicked: ((context: Context, item: StockInfo, position: Int) -> Unit)?
        get() = { context: Context, stockInfo: StockInfo, position: Int ->
            progressBar.visibility = View.VISIBLE
            stockInfo.isBookmark = !stockInfo.isBookmark
            DataAccessManager(context).batchUpdateStockInfoes(listOf(stockInfo))
            notifyItemChanged(position)
            progressBar.visibility = View.GONE
        }
}
