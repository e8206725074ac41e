/*
 * Generic RecyclerView adapter over a mutable item list: it inflates one layout for every row,
 * lets subclasses build the holder, and binds each item, attaching a click handler only when the
 * subclass supplies onClicked.
 */
package itsg.stocksg.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import itsg.stocksg.viewHolder.ViewHolderBase

abstract class ListAdapterBase<T, V : ViewHolderBase<T>>(private var context: Context, private val viewResourceId: Int) : RecyclerView.Adapter<V>() {
    /**
     * Replacing or editing this list does not notify the view; callers must trigger the notify
     * methods themselves.
     */
    var items: MutableList<T> = ArrayList()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): V {
        val view = LayoutInflater.from(parent.context).inflate(viewResourceId, parent, false)
        return createViewHolder(view)
    }

    override fun onBindViewHolder(holder: V, position: Int) {
        if (onClicked != null)
            // The handler re-reads items[position] at tap time, using the position captured when
            // the row was bound.
            holder.bind(items[position]) { onClicked?.invoke(context, items[position], position) }
        else
            holder.bind(items[position], null)
    }

    abstract fun createViewHolder(view: View): V

    override fun getItemId(position: Int): Long = 0L

    abstract val onClicked: ((context: Context, item: T, position: Int) -> Unit)?
}
