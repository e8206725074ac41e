/*
 * Shows document rows with no tap action; the null onClicked makes the base adapter pass a null
 * click handler to each holder's bind.
 */
package itsg.stocksg.adapters

import android.content.Context
import android.view.View
import itsg.stocksg.R
import itsg.stocksg.model.Document
import itsg.stocksg.viewHolder.DocumentViewHolder

class DocumentListAdapter(
    private val context: Context
) : ListAdapterBase<Document, DocumentViewHolder>(context, R.layout.listitem_document) {

    override fun createViewHolder(view: View) = DocumentViewHolder(context, view)

    override val onClicked: ((context: Context, item: Document, position: Int) -> Unit)?
        get() = null
}
