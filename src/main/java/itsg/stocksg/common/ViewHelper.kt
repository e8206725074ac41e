/*
 * Fills a stock result layout from one MarketPrice, setting the text, colour and visibility of its
 * views. Colours are set on every call, including back to black, because the same view may be
 * refilled with another stock. A null price leaves the view as it was.
 */
package itsg.stocksg.common

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import itsg.stocksg.R
import itsg.stocksg.model.MarketPrice

object ViewHelper {

    @JvmStatic
    fun populateStockResultView(rootView: View, marketPrice: MarketPrice?, screenWidth: Int) {
        if (marketPrice != null) {
            // The change decides the colour of last price and change: above zero green, below zero
            // red, zero or NaN black.
            var fontColor = Color.BLACK
            if (!marketPrice.change!!.isNaN()) {
                if (marketPrice.change!! > 0) fontColor = Color.parseColor("#008000")
                if (marketPrice.change!! < 0) fontColor = Color.RED
            }

            // Yields above 8 are highlighted green, others reset to black, since this view may show
            // an earlier stock; this runs before the text is set, so the colour stays.
            if (marketPrice.dividendYield!! > 8) rootView.findViewById<AppCompatTextView>(R.id.txtDividendYield).setTextColor(Color.parseColor("#008000"))
            else rootView.findViewById<AppCompatTextView>(R.id.txtDividendYield).setTextColor(Color.BLACK)

            rootView.findViewById<AppCompatTextView>(R.id.txtLastPrice).setTextColor(fontColor)
            rootView.findViewById<AppCompatTextView>(R.id.txtChangePercentage).setTextColor(fontColor)

            rootView.findViewById<AppCompatTextView>(R.id.txtStockCode).text = marketPrice.stockCode

            rootView.findViewById<AppCompatTextView>(R.id.txtStockDisplayName).text = String.format("%s (%s)", marketPrice.name, marketPrice.stockCode)
            // The change is printed with %s, so it shows as the Double's own text, while the
            // percent is rounded to two places.
            rootView.findViewById<AppCompatTextView>(R.id.txtChangePercentage).text = String.format("%s (%.2f%%)", marketPrice.change, marketPrice.percent)
            rootView.findViewById<AppCompatTextView>(R.id.txtOpen).text = String.format("(O): %s", marketPrice.open)
            rootView.findViewById<AppCompatTextView>(R.id.txtLastPrice).text = String.format("(L): %s", marketPrice.last)
            rootView.findViewById<AppCompatTextView>(R.id.txtPreviousClose).text = String.format("(P): %s", marketPrice.close)
            rootView.findViewById<AppCompatTextView>(R.id.txtAskInfo).text = String.format("(S): %s (%s)", marketPrice.sell, marketPrice.sellVolume)
            rootView.findViewById<AppCompatTextView>(R.id.txtBidInfo).text = String.format("(B): %s (%s)", marketPrice.buy, marketPrice.buyVolume)
            rootView.findViewById<AppCompatTextView>(R.id.txtDayRange).text = String.format("(R): %s", marketPrice.priceRange())
            rootView.findViewById<AppCompatTextView>(R.id.txtTotalVolume).text = String.format("(V): %s", marketPrice.volume)

            // A yield of exactly 0.0 stands for none: the text becomes N.A., but the view is then
            // hidden anyway.
            var dividendYield = "N.A."

            if (marketPrice.dividendYield != 0.0) dividendYield = String.format("%.2f%%", marketPrice.dividendYield)

            rootView.findViewById<AppCompatTextView>(R.id.txtDividendYield).text = String.format("(D): %s", dividendYield)
            rootView.findViewById<AppCompatTextView>(R.id.txtDividendYield).visibility = if (marketPrice.dividendYield == 0.0) View.GONE else View.VISIBLE

            var targetPrice = "N.A."
            // Target price uses three decimals, unlike the two of the yield; a target of 0.0
            // likewise hides its view.
            if (marketPrice.target != 0.0) targetPrice = String.format("%.3f", marketPrice.target)
            rootView.findViewById<AppCompatTextView>(R.id.txtTargetPrice).text = String.format("(T): %s", targetPrice)
            rootView.findViewById<AppCompatTextView>(R.id.txtTargetPrice).visibility = if (marketPrice.target == 0.0) View.GONE else View.VISIBLE

            rootView.findViewById<AppCompatTextView>(R.id.txtNextDividend).text = marketPrice.nextOrEstimatedDividendDate ()
            // The whole additional-info row is hidden when the next-dividend text is null or
            // blank.
            rootView.findViewById<LinearLayoutCompat>(R.id.layout_additionalInfo).visibility = if (rootView.findViewById<AppCompatTextView>(R.id.txtNextDividend).text.isNullOrBlank()) View.GONE else View.VISIBLE

            // Text containing "days" after its first character gets the highlight colour; text
            // starting with "days" or lacking it is reset to black.
            if (rootView.findViewById<AppCompatTextView>(R.id.txtNextDividend).text.toString().indexOf("days") > 0)
                rootView.findViewById<AppCompatTextView>(R.id.txtNextDividend).setTextColor(Color.parseColor("#C35617"))
            else
                rootView.findViewById<AppCompatTextView>(R.id.txtNextDividend).setTextColor(Color.BLACK)
        }
    }
}
