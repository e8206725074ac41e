// Stand-in for MPAndroidChart 2.x (not served here): keeps the bounds the code sets; grid and
// limit-line styling is accepted and not drawn.
package com.github.mikephil.charting.components;

public class YAxis {
    private Float axisMinValue;
    private Float axisMaxValue;
    private boolean enabled = true;

    public void setAxisMinValue(float min) {
        axisMinValue = min;
    }

    public void setAxisMaxValue(float max) {
        axisMaxValue = max;
    }

    /**
     * Null until set here; the library returns a plain float.
     */
    public Float getAxisMinValue() {
        return axisMinValue;
    }

    public Float getAxisMaxValue() {
        return axisMaxValue;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void removeAllLimitLines() {
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
    }

    public void setDrawZeroLine(boolean enabled) {
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
    }
}
