/*
 * Replaces LineChart's marker drawing so that each highlighted entry gets its marker refreshed,
 * measured, laid out and drawn at its own position. A highlight is skipped when it lies beyond the
 * x range or the current animation phase, when no matching entry exists, or when its position
 * falls outside the viewport.
 */
package itsg.stocksg.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

import com.github.mikephil.charting.charts.LineChart

/**
 * Customize drawMarkers function only
 *
 */
class CustomLineChart : LineChart {
    constructor(context: Context?) : super(context) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {}

    override fun drawMarkers(canvas: Canvas) {
        // if there is no marker view or drawing marker is disabled
        if (mMarkerView == null || !mDrawMarkerViews || !valuesToHighlight())
            return

        for (i in mIndicesToHighlight.indices) {
            // Without an x axis the range is the value count minus one, e.g. 30 values give 29;
            // with no data it is -1, so every highlight is skipped.
            val xAxisRange = if (mXAxis != null) mXAxis.mAxisRange else (if (mData == null) 0 else mData.xValCount) - 1f

            val xIndex = mIndicesToHighlight[i].xIndex

            // During an animation phaseX scales the range, e.g. phaseX 0.5 with range 29 skips
            // indices above 14.5.
            if (xIndex > xAxisRange || xIndex > xAxisRange * mAnimator.phaseX)
                continue

            val e = mData.getEntryForHighlight(mIndicesToHighlight[i])

            // Skips highlights whose looked-up entry is missing or belongs to a different x index.
            if (e == null || e.xIndex != mIndicesToHighlight[i].xIndex)
                continue

            val pos = getMarkerPosition(e, mIndicesToHighlight[i])

            // check bounds
            if (!mViewPortHandler.isInBounds(pos[0], pos[1]))
                continue

            // callbacks to update the content
            mMarkerView.refreshContent(e, mIndicesToHighlight[i])

            // draw the marker
            mMarkerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            // UNSPECIFIED specs let the marker take its content's natural size, which draw then
            // reads as width and height.
            mMarkerView.layout(0, 0, mMarkerView.measuredWidth, mMarkerView.measuredHeight)
            mMarkerView.draw(canvas, pos[0], pos[1])
        }
    }
}
