/*
 * Binds a MarketPrice row by handing the item view, the item and the screen width in pixels to
 * ViewHelper.populateStockResultView, which fills the row.
 */
package itsg.stocksg.viewHolder

import android.content.Context
import android.view.View

import itsg.stocksg.common.ViewHelper
import itsg.stocksg.model.MarketPrice

class MarketPriceViewHolder(context: Context, itemView: View) : ViewHolderBase<MarketPrice>(context, itemView) {
    override val context: Context = context

    override fun populateView(itemView: View, item: MarketPrice) {
        ViewHelper.populateStockResultView(itemView, item, context.resources.displayMetrics.widthPixels)
    }
}
