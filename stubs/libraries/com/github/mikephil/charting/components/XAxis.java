// Stand-in for MPAndroidChart 2.x (not served here): the x axis spans the chart's x values.
package com.github.mikephil.charting.components;

public class XAxis {
    public float mAxisRange;
}
