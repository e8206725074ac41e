/*
 * Base for RecyclerView row holders: bind applies the optional click callback, then has the
 * subclass fill the row through populateView.
 */
package itsg.stocksg.viewHolder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ViewHolderBase<T>(open val context: Context, itemView: View): RecyclerView.ViewHolder(itemView) {
    fun bind(item: T, clickListener: ((T) -> Unit)?) {
        if (clickListener != null)
            itemView.setOnClickListener { clickListener(item) }
        else {
            itemView.isFocusable = false
            itemView.clearFocus()
        }
        // Runs on every bind after the click setup, so each reused row is refilled.
        populateView(itemView, item)
    }
    abstract fun populateView(itemView: View, item: T)
}
