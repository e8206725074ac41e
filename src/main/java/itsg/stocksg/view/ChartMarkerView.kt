/*
 * Shows a chart popup for one StockPriceHistory, picked by the highlighted entry's x index, with
 * date, price, change, low-high range and volume, and colours price and change by the sign of the
 * change. In draw it picks a background drawable and offsets: the popup sits above the point when
 * there is room and below it otherwise, and shifts right near the left edge and left near the
 * right edge. Screen width and a padding size are read once at construction. CustomLineChart calls
 * refreshContent, then measure and layout, then draw, so width and height are set by the time draw
 * uses them.
 */
package itsg.stocksg.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight

import itsg.stocksg.R
import itsg.stocksg.common.DateHelper
import itsg.stocksg.model.StockPriceHistory

import kotlin.math.roundToInt

/**
 * Custom implementation of the MarkerView.
 */
class ChartMarkerView(context: Context, private val stockPriceHistories: List<StockPriceHistory>, layoutResource: Int) : MarkerView(context, layoutResource) {
    /**
     * Screen width in pixels, used as the right edge when deciding whether the popup would
     * overflow.
     */
    private val parentWidth: Int
    /**
     * Bottom padding taken from the inflated layout, later applied to the date text or the volume
     * text, depending on where the popup sits.
     */
    private val paddingSize: Int

    init {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        parentWidth = metrics.widthPixels
        val txtVolume = findViewById<TextView>(R.id.txtVolume)
        paddingSize = txtVolume.paddingBottom
    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the content (user-interface)
    override fun refreshContent(e: Entry, highlight: Highlight) {
        // The entry's xIndex is used directly as a list index, so chart entries must be in the
        // same order as stockPriceHistories; an index out of range throws, and date() returning
        // null throws.
        val stockPriceHistory = stockPriceHistories[e.xIndex]
        findViewById<TextView>(R.id.txtDate).text = String.format("(D): %s", DateHelper.dateFormat.format(stockPriceHistory.date()!!))
        findViewById<TextView>(R.id.txtPrice).text = String.format("(P): %s", stockPriceHistory.price)
        findViewById<TextView>(R.id.txtChange).text = String.format("(C): %s", stockPriceHistory.change)
        findViewById<TextView>(R.id.txtRange).text = String.format("(R): %s - %s", stockPriceHistory.low, stockPriceHistory.high)
        // Scales the volume to one decimal place at a thousand times its value, e.g. 1.23456 →
        // 12345.6 → 12346 → 1234.6.
        findViewById<TextView>(R.id.txtVolume).text = String.format("(V): %s", (stockPriceHistory.volume * 10000).roundToInt().toDouble() / 10)
        // Stays black when change is NaN or exactly zero.
        var foreColor = Color.BLACK
        if (!(stockPriceHistory.change.isNaN())) {
            if (stockPriceHistory.change > 0) {
                foreColor = Color.parseColor("#008000")
            }
            if (stockPriceHistory.change < 0) {
                foreColor = Color.RED
            }
        }
        findViewById<TextView>(R.id.txtPrice).setTextColor(foreColor)
        findViewById<TextView>(R.id.txtChange).setTextColor(foreColor)
    }

    override fun getXOffset(xpos: Float): Int {
        // this will center the marker-view horizontally
        return -(width / 2)
    }

    override fun getYOffset(ypos: Float): Int {
        // this will cause the marker-view to be above the selected value
        return -height
    }

    override fun draw(canvas: Canvas, posX: Float, posY: Float) {
        var offsetX = 0
        var offsetY = 0
        // True when the popup's height fits between the top of the chart and the point.
        if (height <= posY) {
            if (width >= posX) {
                setBackgroundResource(R.drawable.left_bottom)
                // Shifts the centered popup right by 35% of its width, e.g. width 200 gives +70,
                // so its left edge sits 30px left of the point.
                offsetX = width * 35 / 100
            } else if (parentWidth - posX < width) {
                setBackgroundResource(R.drawable.right_bottom)
                offsetX = -width * 35 / 100
            } else {
                setBackgroundResource(R.drawable.middle_bottom)
            }
            // The same view is reused for every highlight, so both paddings are reset on each draw
            // rather than left from the previous placement.
            findViewById<View>(R.id.txtDate).setPadding(0, 0, 0, 0)
            findViewById<View>(R.id.txtVolume).setPadding(0, 0, 0, paddingSize)
        } else {
            // Cancels getYOffset's -height, so the popup's top edge sits at the point and it hangs
            // below.
            offsetY = height
            if (width >= posX) {
                setBackgroundResource(R.drawable.left_top)
                offsetX = width * 35 / 100
            } else if (parentWidth - posX < width) {
                setBackgroundResource(R.drawable.right_top)
                offsetX = -width * 35 / 100
            } else {
                setBackgroundResource(R.drawable.middle_top)
            }
            findViewById<View>(R.id.txtDate).setPadding(0, paddingSize, 0, 0)
            findViewById<View>(R.id.txtVolume).setPadding(0, 0, 0, 0)
        }
        // getYOffset ignores its argument, so passing newPosX below has no effect.
        val newPosX = posX + getXOffset(posX) + offsetX.toFloat()
        // Saved and restored around the marker, so the chart's later drawing is not shifted.
        canvas.save()
        canvas.translate(newPosX, posY + getYOffset(newPosX) + offsetY.toFloat())

        // This is the View's single-argument draw, not a recursive call to this overload.
        draw(canvas)
        canvas.restore()
    }
}
