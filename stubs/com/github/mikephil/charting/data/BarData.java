/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which Maven Central does not
 * serve. Written for this project from its callers (view/VReport_Task): only the members they use.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** The data of a bar chart: one or more bar sets. Each bar is 0.85 of the space between x values. */
public class BarData extends ChartData<IBarDataSet> {

    /**
     * The width is fixed here; MPAndroidChart also defaults to 0.85, but its setBarWidth can
     * change it.
     */
    private static final float BAR_WIDTH = 0.85f;

    private float xMin;
    private float xMax;

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    @Override
    protected void calcMinMax() {
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        for (IBarDataSet set : dataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
            }
        }
        if (yMin > yMax) {
            yMin = yMax = xMin = xMax = 0f;
        }
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getBarWidth() {
        return BAR_WIDTH;
    }

    /** Whether any set holds an entry. */
    public boolean hasEntries() {
        for (IBarDataSet set : dataSets) {
            if (set.getEntryCount() > 0) {
                return true;
            }
        }
        return false;
    }
}
