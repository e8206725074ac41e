/*
 * Shows a line chart of one stock's historical prices, using the stock code and optional header
 * passed in the launching intent. onCreate styles the chart and then calls
 * populateStockPriceChart, which fetches the full history through NetworkService. On success the
 * response and its per-period axis settings are stored. populatePriceChart then draws the
 * currently chosen period, and setSelectedMenu disables the matching menu item. Choosing another
 * period from the options menu changes `period` and fetches the data again. The handler's message
 * codes lead to the same redraw or error display.
 */
package itsg.stocksg

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.Utils

import itsg.stocksg.common.ActionBarActivityBase
import itsg.stocksg.common.DateHelper
import itsg.stocksg.model.StockHistoryResponse
import itsg.stocksg.model.StockPriceHistory
import itsg.stocksg.model.StockPriceXAxis
import itsg.stocksg.networking.NetworkService
import itsg.stocksg.view.ChartMarkerView
import itsg.stocksg.view.CustomLineChart

/**
 * Looks the view up by id on every access, so it is only usable after the activity's layout has
 * been set.
 */
private val StockPriceChartController.chartLine: CustomLineChart
    get() = findViewById(R.id.chartLine)

class StockPriceChartController : ActionBarActivityBase() {
    private var menu: Menu? = null
    // Falls back to the fixed title when the "headerName" extra is missing, empty or only
    // whitespace.
    override fun getHeaderName(): String? =
        if (intent.getStringExtra("headerName").isNullOrBlank()) "Historical Price Chart" else intent.getStringExtra("headerName")
    private var stockCode: String? = null

    private var stockHistoryResponse: StockHistoryResponse? = null
    // Keyed by each axis entry's `period` string from the last response, and rebuilt on every
    // fetch. populatePriceChart requires an entry for the current `period`.
    private val stockPriceYAxisMap = java.util.HashMap<String, StockPriceXAxis>()
    // Must equal a period key in stockPriceYAxisMap and, ignoring case, a menu item title.
    private var period = "1M"

    // what == 1 redraws the chart, what == 2 shows the error text
    val handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                populatePriceChart()
                setSelectedMenu()
            } else if (msg.what == 2) {
                chartLine.setNoDataText("Error occurred when retrieving data, please try again!")
                chartLine.invalidate()
            }

            super.handleMessage(msg)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        stockCode = intent.getStringExtra("stockCode")

        chartLine.setDrawGridBackground(false)
        chartLine.setDescription("")
        chartLine.setNoDataText("Loading... Please wait...")

        chartLine.setTouchEnabled(true)
        chartLine.setDragEnabled(true)
        // Dragging stays on while zoom is off, so users pan across the data at a fixed scale.
        chartLine.setScaleEnabled(false)
        chartLine.setPinchZoom(false)

        val leftAxis = chartLine.getAxisLeft()
        leftAxis.removeAllLimitLines()
        leftAxis.enableGridDashedLine(10f, 10f, 0f)
        leftAxis.setDrawZeroLine(false)
        leftAxis.setDrawLimitLinesBehindData(true)

        val rightAxis = chartLine.getAxisRight()
        rightAxis.setEnabled(true);

        chartLine.animateX(2500, Easing.EasingOption.EaseInOutQuart)

        val legend = chartLine.legend
        legend.form = Legend.LegendForm.LINE

        populateStockPriceChart()
    }

    private fun populatePriceChart() {

        // Throws if the response had no axis entry for the current period.
        val chartYAxis = stockPriceYAxisMap[period]!!

        chartYAxis.minimum?.let {
            chartLine.getAxisLeft().setAxisMinValue(it.toFloat())
        }

        chartYAxis.maximum?.let {
            chartLine.getAxisLeft().setAxisMaxValue(it.toFloat())
        }

        val cXAxis = java.util.ArrayList<String>()
        val cYAxisTopValue = java.util.ArrayList<Entry>()
        val stockPriceHistories = arrayListOf<StockPriceHistory>()

        var i = 0
        // Walks the history from index count-1 down to 0 and numbers the points from 0 upward.
        // With count 3, indices 2, 1, 0 become x positions 0, 1, 2, so the first element of
        // `histories` ends up rightmost.
        for (index in (chartYAxis.count - 1) downTo 0) {
            // A history entry that fails to parse is skipped without advancing i. This keeps x
            // positions contiguous and keeps stockPriceHistories aligned with the entries for the
            // marker view.
            try {
                val stockPriceHistory = stockHistoryResponse!!.histories[index]
                val price = stockPriceHistory.price.toFloat()
                cYAxisTopValue.add(Entry(price, i))
                cXAxis.add(DateHelper.dateFormat.format(stockPriceHistory.date()))
                stockPriceHistories.add(stockPriceHistory)
                i++
            } catch (e: Throwable) {
                e.printStackTrace()
            }

        }

        val chartMarkerView = ChartMarkerView(this, stockPriceHistories, R.layout.view_chart_marker)
        chartLine.setMarkerView(chartMarkerView)
        val data = chartLine.getData()
        var dataSet: LineDataSet

        // A redraw reuses the first existing dataset so the styling set in the else branch stays.
        // Only the label, values and x labels are swapped.
        if (data != null && data.dataSetCount > 0) {
            dataSet = chartLine.getData().getDataSetByIndex(0) as LineDataSet
            dataSet.label = chartYAxis.period
            dataSet.setYVals(cYAxisTopValue)
            chartLine.getData().setXVals(cXAxis)
            chartLine.getData().notifyDataChanged()
            chartLine.notifyDataSetChanged()
        } else {
            // create a dataset and give it a type
            dataSet = LineDataSet(cYAxisTopValue, chartYAxis.period)
            dataSet.enableDashedLine(10f, 5f, 0f)
            dataSet.enableDashedHighlightLine(10f, 5f, 0f)
            dataSet.setDrawValues(false)
            dataSet.setColor(Color.BLACK)
            dataSet.setCircleColor(Color.BLACK)
            dataSet.setDrawCircleHole(false)
            dataSet.setValueTextSize(9f)
            dataSet.setDrawFilled(true)

            if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // fill drawable only supported on api level 18 and above
                val drawable = ContextCompat.getDrawable(this, R.drawable.chart_filled_color)
                dataSet.setFillDrawable(drawable)
            } else {
                dataSet.setFillColor(Color.BLACK)
            }

            val dataSets = java.util.ArrayList<ILineDataSet>()
            dataSets.add(dataSet) // add the datasets

            // create a data object with the datasets
            val lineData = LineData(cXAxis, dataSets)

            // set data
            chartLine.setData(lineData)

        }

        // The empty data is still applied, so the chart is cleared and the toast explains why.
        if (cXAxis.size == 0) {
            Toast.makeText(this, "No chart data available.", Toast.LENGTH_LONG).show()
        }

        // For dense series, e.g. 250 points, the line thins to 0.1 and the point circles are
        // hidden. At 200 points or fewer, both use 0.5.
        dataSet.setLineWidth(if (cXAxis.size > 200) 0.1f else 0.5f)
        dataSet.setCircleRadius(if (cXAxis.size > 200) 0f else 0.5f)
        chartLine.invalidate()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_chart_period, menu)
        this.menu = menu
        return true
    }

    private fun setSelectedMenu() {
        // Requires `menu` to have been set by onCreateOptionsMenu.
        for (i in 0 until menu!!.size()) {
            val menuItem = menu!!.getItem(i)
            // Disables only the item whose title matches the current period, so the period already
            // shown cannot be chosen again.
            menu!!.getItem(i).setEnabled(!menuItem.title.toString().equals(period, ignoreCase = true))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_one_week || item.itemId == R.id.action_one_month
                || item.itemId == R.id.action_three_months
                || item.itemId == R.id.action_six_months || item.itemId == R.id.action_one_year
                || item.itemId == R.id.action_five_years){

            // The item title becomes the period key, so menu titles must match the period labels
            // in the response.
            period = item.title.toString()
            // Each period change refetches the whole history rather than reusing
            // stockHistoryResponse.
            populateStockPriceChart()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    private fun populateStockPriceChart() {
        // With no stock code, nothing is fetched and the chart keeps its loading text.
        if (stockCode != null) {
            NetworkService.getStockHistories(this, stockCode!!).subscribe({ response ->
                stockHistoryResponse = response

                for (axis in response.xaxis) {
                    stockPriceYAxisMap[axis.period] = axis
                }
                populatePriceChart()
                setSelectedMenu()
            }, { t ->
                t.printStackTrace()
                Toast.makeText(this, "Error occurred when retrieving data, please try again!", Toast.LENGTH_SHORT).show()
                // Replaces the loading text so the empty chart shows the failure.
                chartLine.setNoDataText("Error occurred when retrieving data, please try again!")
                chartLine.invalidate()
            })
        }
    }

    override fun getActivityResourceId(): Int =
        R.layout.activity_stockpricechart

    override fun getScreenName(): String =
        "chart"

    override fun getShowAdvertisement(): Boolean =
        false

}
