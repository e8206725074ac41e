/*
 * Fills one list row with a dividend's stock name and code, dividend amount and record, expiry and
 * payable dates, each date formatted with DateHelper.dateFormat. The company-name line is shown or
 * removed from the layout according to showCompanyName.
 */
package itsg.stocksg.viewHolder

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import itsg.stocksg.R
import itsg.stocksg.common.DateHelper
import itsg.stocksg.model.StockDividend

/**
 * showCompanyName is a var and populateView reads it on each bind, so changing it affects only
 * rows bound afterwards.
 */
class StockDividendViewHolder(override val context: Context, var showCompanyName: Boolean, itemView:View): ViewHolderBase<StockDividend>(context, itemView) {
    override fun populateView(itemView: View, item: StockDividend) {
        val txtCompanyName:AppCompatTextView  = itemView.findViewById(R.id.txtCompanyName)
        txtCompanyName.visibility = if (showCompanyName) View.VISIBLE else View.GONE
        txtCompanyName.text = String.format("%s (%s)", item.stockName, item.stockCode)
        itemView.findViewById<AppCompatTextView>(R.id.txtParticulars).text = String.format("%s", item.dividend)
        itemView.findViewById<AppCompatTextView>(R.id.txtRecordDate).text = String.format("Record Date: %s",
            DateHelper.dateFormat.format(item.recordDate()))
        itemView.findViewById<AppCompatTextView>(R.id.txtExpiryDate).text = String.format("Expiry Date: %s",
            DateHelper.dateFormat.format(item.expiryDate()))
        // A null payable date blanks the field rather than leaving it unchanged, so a reused row
        // never keeps an earlier item's date.
        itemView.findViewById<AppCompatTextView>(R.id.txtPayableDate).text =
            if (item.payableDate() != null) String.format("Payable Date: %s",
            DateHelper.dateFormat.format(item.payableDate())) else ""
    }

}
