/*
 * Binds a StockAlert row: the text is the direction followed by the price formatted by
 * DecimalHelper.display, and exactly one of two icons is visible, the on icon when isActive is
 * true and the off icon otherwise.
 */
package itsg.stocksg.viewHolder

import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import itsg.stocksg.R
import itsg.stocksg.common.DecimalHelper
import itsg.stocksg.model.StockAlert

class StockAlertViewHolder(context: Context, itemView: View) : ViewHolderBase<StockAlert>(context, itemView) {
    override val context: Context = context

    override fun populateView(itemView: View, item: StockAlert) {
        itemView.findViewById<AppCompatTextView>(R.id.txtStockAlert).text = String.format("%s %s", item.direction, DecimalHelper.display(item.price))
        itemView.findViewById<AppCompatImageView>(R.id.imgOn).visibility = if (item.isActive) View.VISIBLE else View.GONE
        itemView.findViewById<AppCompatImageView>(R.id.imgOff).visibility = if (item.isActive) View.GONE else View.VISIBLE
    }
}
