/*
 * Binds market price rows and, on a row tap, opens the market info screen for that row's stock.
 */
package itsg.stocksg.adapters

import android.content.Context
import android.content.Intent
import android.view.View
import itsg.stocksg.MarketInfoController
import itsg.stocksg.R
import itsg.stocksg.model.MarketPrice
import itsg.stocksg.viewHolder.MarketPriceViewHolder

class MarketPriceListAdapter(private val context: Context)
        : ListAdapterBase<MarketPrice, MarketPriceViewHolder>(context, R.layout.listitem_marketprice) {

    override fun createViewHolder(view: View) = MarketPriceViewHolder(context, view)

    /**
     * A new lambda is built on each read; the intent carries only the stock code, under the
     * stockCode extra key, which the target screen must read by that key.
     */
    override val onClicked: ((context: Context, item: MarketPrice, position: Int) -> Unit)?
        get() = { context: Context, item: MarketPrice, _ ->
            val intent = Intent(context, MarketInfoController::class.java)
            intent.putExtra("stockCode", item.stockCode)
            context.startActivity(intent)
        }
}
