// Stand-in for MPAndroidChart 2.x (not served here): what the chart reads of a line's data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ILineDataSet {
    List<Entry> getYVals();

    int getColor();

    float getLineWidth();
}
