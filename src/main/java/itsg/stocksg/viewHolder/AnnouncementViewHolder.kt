package itsg.stocksg.viewHolder

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import itsg.stocksg.R
import itsg.stocksg.model.StockAnnouncement

/**
 * showCompanyName hides the company line, and its width is still set while hidden.
 */
class AnnouncementViewHolder(context: Context, private val showCompanyName: Boolean, itemView: View) : ViewHolderBase<StockAnnouncement>(context, itemView) {
    override val context: Context = context

    override fun populateView(itemView: View, item: StockAnnouncement) {
        (itemView.findViewById(R.id.txtTitle) as AppCompatTextView).setTypeface(null, if (item.category.equals("ANNC17", ignoreCase = true)) Typeface.BOLD else Typeface.NORMAL)
        (itemView.findViewById(R.id.txtTitle) as AppCompatTextView).setTextColor(if (item.category.equals("ANNC17", ignoreCase = true)) Color.BLUE else Color.BLACK)
        (itemView.findViewById(R.id.txtCompany) as AppCompatTextView).setTextColor(if (item.category.equals("ANNC17", ignoreCase = true)) Color.BLUE else Color.BLACK)

        // Widths are fractions of the full screen width, 25% and 72%, leaving 3% spare, not
        // fractions of the parent.
        val screenWidth = context.resources.displayMetrics.widthPixels
        (itemView.findViewById(R.id.txtDateTime) as AppCompatTextView).width = (screenWidth * 0.25).toInt()
        (itemView.findViewById(R.id.txtCompany) as AppCompatTextView).width = (screenWidth * 0.72).toInt()
        (itemView.findViewById(R.id.txtTitle) as AppCompatTextView).width = (screenWidth * 0.72).toInt()

        (itemView.findViewById(R.id.txtCompany) as AppCompatTextView).visibility = if (showCompanyName) View.VISIBLE else View.GONE
        (itemView.findViewById(R.id.txtCompany) as AppCompatTextView).text = item.stockName
        (itemView.findViewById(R.id.txtDateTime) as AppCompatTextView).text = item.dateTime
        (itemView.findViewById(R.id.txtTitle) as AppCompatTextView).text = item.title
    }
}
