// Stand-in for MPAndroidChart 2.x (not served here): the x labels and the line data sets.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Holds the x labels and line data sets, plus the lowest and highest value over all their entries.
 */
public class LineData {
    private List<String> xVals;
    private final List<ILineDataSet> dataSets;
    private float yMin;
    private float yMax;

    public LineData(List<String> xVals, List<ILineDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
        notifyDataChanged();
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public ILineDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    public List<String> getXVals() {
        return xVals;
    }

    public void setXVals(List<String> xVals) {
        this.xVals = xVals;
    }

    public int getXValCount() {
        return xVals.size();
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    /** Works out the value range again after the entries changed. */
    public void notifyDataChanged() {
        // Without data sets both bounds keep these extremes, where the library sets both to zero.
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (ILineDataSet dataSet : dataSets) {
            for (Entry entry : dataSet.getYVals()) {
                yMin = Math.min(yMin, entry.getVal());
                yMax = Math.max(yMax, entry.getVal());
            }
        }
    }

    public Entry getEntryForHighlight(Highlight highlight) {
        if (highlight.getDataSetIndex() >= dataSets.size()) return null;
        for (Entry entry : dataSets.get(highlight.getDataSetIndex()).getYVals()) {
            if (entry.getXIndex() == highlight.getXIndex()) return entry;
        }
        return null;
    }
}
