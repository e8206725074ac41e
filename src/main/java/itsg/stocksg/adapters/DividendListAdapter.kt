/*
 * Shows dividend rows with no tap action: onClicked is null, so the base adapter binds each row
 * without a click handler.
 */
package itsg.stocksg.adapters

import android.content.Context
import android.view.View
import itsg.stocksg.R
import itsg.stocksg.model.StockDividend
import itsg.stocksg.viewHolder.StockDividendViewHolder

class DividendListAdapter(
    private val context: Context,
    var showCompanyName: Boolean
) : ListAdapterBase<StockDividend, StockDividendViewHolder>(context, R.layout.listitem_stockdividend) {

    /**
     * showCompanyName is read when each holder is created, so changing it later affects only
     * holders created afterward.
     */
    override fun createViewHolder(view: View) = StockDividendViewHolder(context, showCompanyName, view)

    override val onClicked: ((context: Context, item: StockDividend, position: Int) -> Unit)?
        get() = null
}
