/*
 * View holder for Document items, built on ViewHolderBase with the given context and item view.
 */
package itsg.stocksg.viewHolder

import android.content.Context
import android.view.View

import itsg.stocksg.model.Document

class DocumentViewHolder(context: Context, itemView: View) : ViewHolderBase<Document>(context, itemView) {
    override val context: Context = context

    override fun populateView(itemView: View, item: Document) {

    }
}
