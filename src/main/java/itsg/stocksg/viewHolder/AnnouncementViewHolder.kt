/*
 * Binds a StockAnnouncement row. One category, matched case-insensitively, gets a bold blue title
 * and a blue company name, while every other category gets normal black text. Column widths are
 * set as fractions of the screen width, and the company name is shown only when showCompanyName is
 * set.
 */
package itsg.stocksg.viewHolder

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import itsg.stocksg.R
import itsg.stocksg.model.StockAnnouncement

class AnnouncementViewHolder(context: Context, private val showCompanyName: Boolean, itemView: View) : ViewHolderBase<StockAnnouncement>(context, itemView) {
    override val context: Context = context

    override fun populateView(itemView: View, item: StockAnnouncement) {
        // Both styles are assigned on every bind, because a reused holder would otherwise keep the
        // previous row's bold or colour.
        itemView.findViewById<AppCompatTextView>(R.id.txtTitle).setTypeface(null, if (item.category.equals("ANNC17", ignoreCase = true)) Typeface.BOLD else Typeface.NORMAL)
        itemView.findViewById<AppCompatTextView>(R.id.txtTitle).setTextColor(if (item.category.equals("ANNC17", ignoreCase = true)) Color.BLUE else Color.BLACK)
        itemView.findViewById<AppCompatTextView>(R.id.txtCompany).setTextColor(if (item.category.equals("ANNC17", ignoreCase = true)) Color.BLUE else Color.BLACK)

        val screenWidth = context.resources.displayMetrics.widthPixels
        // Widths come from the screen width, e.g. 1080px gives 270 for the date and 777 (from
        // 777.6) for company and title.
        itemView.findViewById<AppCompatTextView>(R.id.txtDateTime).width = (screenWidth * 0.25).toInt()
        itemView.findViewById<AppCompatTextView>(R.id.txtCompany).width = (screenWidth * 0.72).toInt()
        itemView.findViewById<AppCompatTextView>(R.id.txtTitle).width = (screenWidth * 0.72).toInt()

        // GONE rather than INVISIBLE releases the company line's space when names are hidden.
        itemView.findViewById<AppCompatTextView>(R.id.txtCompany).visibility = if (showCompanyName) View.VISIBLE else View.GONE
        itemView.findViewById<AppCompatTextView>(R.id.txtCompany).text = item.stockName
        itemView.findViewById<AppCompatTextView>(R.id.txtDateTime).text = item.dateTime
        itemView.findViewById<AppCompatTextView>(R.id.txtTitle).text = item.title
    }
}
