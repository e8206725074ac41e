package itsg.stocksg

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import itsg.stocksg.common.DateHelper
import itsg.stocksg.common.ViewHelper
import itsg.stocksg.dataAccess.DataAccessManager
import itsg.stocksg.model.MarketPrice
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar

class ViewAndDataRulesTest : AppTestBase() {
    private val view: View by lazy { LayoutInflater.from(app).inflate(R.layout.listitem_marketprice, null) }

    private fun show(change: Double, yield: Double = 0.0, target: Double = 0.0, exInDays: Int? = null) {
        val exDate = exInDays?.let { DateHelper.dateFormat.format(Calendar.getInstance().apply { add(Calendar.DATE, it) }.time) }
        ViewHelper.populateStockResultView(view, MarketPrice("Name", "C1", 2.0, change, 1.0, 10.0, 1.0, "1.99", 1.0, "2.01",
                2.0, 2.1, 1.9, 2.0, yield, target, exDate, null), 320)
    }

    private fun color(id: Int) = view.findViewById<TextView>(id).currentTextColor
    private fun shown(id: Int) = view.findViewById<View>(id).visibility

    @Test
    fun priceColoursFollowTheChange() {
        show(0.02)
        assertEquals(Color.parseColor("#008000"), color(R.id.txtLastPrice))
        assertEquals(Color.parseColor("#008000"), color(R.id.txtChangePercentage))
        show(-0.02)
        assertEquals(Color.RED, color(R.id.txtLastPrice))
        show(0.0)
        assertEquals(Color.BLACK, color(R.id.txtChangePercentage))
        show(Double.NaN)
        assertEquals(Color.BLACK, color(R.id.txtLastPrice))
    }

    @Test
    fun unknownLinesAreHiddenAndNearDividendsStandOut() {
        show(0.0)
        assertEquals(View.GONE, shown(R.id.txtDividendYield))
        assertEquals(View.GONE, shown(R.id.txtTargetPrice))
        assertEquals(View.GONE, shown(R.id.layout_additionalInfo))
        show(0.0, yield = 9.1, target = 2.5, exInDays = 3)
        assertEquals("(D): 9.10%", view.findViewById<TextView>(R.id.txtDividendYield).text.toString())
        assertEquals(Color.parseColor("#008000"), color(R.id.txtDividendYield))
        assertEquals("(T): 2.500", view.findViewById<TextView>(R.id.txtTargetPrice).text.toString())
        assertEquals(View.VISIBLE, shown(R.id.layout_additionalInfo))
        assertEquals(Color.parseColor("#C35617"), color(R.id.txtNextDividend))
        show(0.0, exInDays = 40)
        assertEquals(Color.BLACK, color(R.id.txtNextDividend))
    }

    @Test
    fun favouritesAndSearchComeFromTheDatabase() {
        saveStocks("S68" to true, "D05" to false, "O39" to true, "C6L" to false)
        val stocks = DataAccessManager(app)
        assertEquals(listOf("Harbour Exchange", "Orchard Banking Corp"), stocks.favouriteStocks.map { it.name })
        assertEquals(listOf("O39", "D05"), stocks.searchStockInfo("Bank").map { it.code })
        assertEquals(listOf("C6L"), stocks.searchStockInfo("6L").map { it.code })
        assertEquals(stocks.favouriteStocks, stocks.searchStockInfo(""))
    }
}
