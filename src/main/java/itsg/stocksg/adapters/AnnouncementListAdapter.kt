/*
 * Binds stock announcements into list rows and, on a row tap, opens the announcement detail
 * screen, passing the announcement URL and its attached files as parcelable Document entries in
 * the intent extras.
 */
package itsg.stocksg.adapters

import android.content.Context
import android.content.Intent
import android.view.View
import itsg.stocksg.R
import itsg.stocksg.StockAnnouncementDetailController
import itsg.stocksg.model.Document
import itsg.stocksg.model.StockAnnouncement
import itsg.stocksg.viewHolder.AnnouncementViewHolder

class AnnouncementListAdapter(
    private val context: Context,
    private val showCompanyName: Boolean
) : ListAdapterBase<StockAnnouncement, AnnouncementViewHolder>(context, R.layout.listitem_stockannouncement) {

    override fun createViewHolder(view: View) = AnnouncementViewHolder(context, showCompanyName, view)

    override val onClicked: ((context: Context, item: StockAnnouncement, position: Int) -> Unit)?
        get() = { context: Context, item: StockAnnouncement, _ ->
            val intent = Intent(context, StockAnnouncementDetailController::class.java)
            intent.putExtra("announcementUrl", item.url)

            val documents = ArrayList<Document>(item.files?.map { Document(it.name!!, it.url) } ?: ArrayList())
            intent.putParcelableArrayListExtra("documents", documents)

            context.startActivity(intent)
        }
}
