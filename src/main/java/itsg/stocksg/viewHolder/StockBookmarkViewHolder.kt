/*
 * Binds a StockInfo row in a bookmark list, showing the name with the code in parentheses and a
 * selection icon only for bookmarked stocks.
 */
package itsg.stocksg.viewHolder

import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import itsg.stocksg.R
import itsg.stocksg.model.StockInfo

class StockBookmarkViewHolder(context: Context, itemView: View) : ViewHolderBase<StockInfo>(context, itemView) {
    override val context: Context = context

    override fun populateView(itemView: View, item: StockInfo) {
        // Keeps touches from giving the row focus and drops any focus it already holds.
        itemView.setFocusableInTouchMode(false)
        itemView.clearFocus()
        val iconView = itemView.findViewById<AppCompatImageView>(R.id.imgSelected)
        // INVISIBLE keeps the icon's space, so names stay aligned whether or not a row is
        // bookmarked.
        iconView.visibility = if (item.isBookmark) View.VISIBLE else View.INVISIBLE
        val nameView = itemView.findViewById<AppCompatTextView>(R.id.txtStockName)
        nameView.text = String.format("%s (%s)", item.name, item.code)
    }
}
