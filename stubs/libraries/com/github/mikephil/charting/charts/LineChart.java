// Stand-in for MPAndroidChart 2.x (not served here). A plain renderer: it keeps what the code sets
// (data, x values, axis bounds, marker, texts), draws each data set as a line or the no-data text,
// highlights the point nearest a touch and calls drawMarkers for it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class LineChart extends View {
    protected LineData mData;
    protected MarkerView mMarkerView;
    protected boolean mDrawMarkerViews = true;
    protected Highlight[] mIndicesToHighlight = new Highlight[0];
    protected XAxis mXAxis = new XAxis();
    protected ChartAnimator mAnimator = new ChartAnimator();
    protected ViewPortHandler mViewPortHandler = new ViewPortHandler();

    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String noDataText = "No chart data available.";
    private String description = "";
    private boolean touchEnabled = true;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineData getData() {
        return mData;
    }

    public void setData(LineData data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        mXAxis.mAxisRange = mData == null ? 0 : mData.getXValCount() - 1;
        mIndicesToHighlight = new Highlight[0];
        invalidate();
    }

    public MarkerView getMarkerView() {
        return mMarkerView;
    }

    public void setMarkerView(MarkerView markerView) {
        mMarkerView = markerView;
    }

    public String getNoDataText() {
        return noDataText;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void animateX(int durationMillis, Easing.EasingOption easing) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    protected boolean valuesToHighlight() {
        return mIndicesToHighlight.length > 0;
    }

    private boolean hasValues() {
        return mData != null && mData.getXValCount() > 0;
    }

    private float xPosition(int xIndex) {
        return mXAxis.mAxisRange <= 0 ? 0 : xIndex / mXAxis.mAxisRange * getWidth();
    }

    private float yPosition(float value) {
        float min = axisLeft.getAxisMinValue() != null ? axisLeft.getAxisMinValue() : mData.getYMin();
        float max = axisLeft.getAxisMaxValue() != null ? axisLeft.getAxisMaxValue() : mData.getYMax();
        return max <= min ? getHeight() / 2f : getHeight() * (max - value) / (max - min);
    }

    protected float[] getMarkerPosition(Entry e, Highlight highlight) {
        return new float[]{xPosition(e.getXIndex()), yPosition(e.getVal())};
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !hasValues() || getWidth() == 0) return false;
        int xIndex = Math.round(event.getX() / getWidth() * mXAxis.mAxisRange);
        xIndex = Math.max(0, Math.min(xIndex, mData.getXValCount() - 1));
        mIndicesToHighlight = new Highlight[]{new Highlight(xIndex, 0)};
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextSize(32f);
        paint.setColor(Color.DKGRAY);
        if (!hasValues()) {
            canvas.drawText(noDataText, 16f, getHeight() / 2f, paint);
            return;
        }
        canvas.drawText(description, 16f, 40f, paint);
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            ILineDataSet dataSet = mData.getDataSetByIndex(i);
            List<Entry> entries = dataSet.getYVals();
            paint.setColor(dataSet.getColor());
            paint.setStrokeWidth(Math.max(1f, dataSet.getLineWidth()));
            for (int j = 1; j < entries.size(); j++) {
                Entry from = entries.get(j - 1);
                Entry to = entries.get(j);
                canvas.drawLine(xPosition(from.getXIndex()), yPosition(from.getVal()),
                        xPosition(to.getXIndex()), yPosition(to.getVal()), paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        drawMarkers(canvas);
    }

    /** The marker is drawn by the subclass that overrides this (CustomLineChart). */
    protected void drawMarkers(Canvas canvas) {
    }
}
