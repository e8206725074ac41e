// Stand-in for MPAndroidChart 2.x (not served here): the chart's drawing area is its whole view.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
    private float width;
    private float height;

    public void setChartDimens(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public boolean isInBounds(float x, float y) {
        return x >= 0 && x <= width && y >= 0 && y <= height;
    }
}
