/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which Maven Central does not
 * serve. Written for this project from its callers (view/VReport_Task): only the members they use.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** The data sets of one chart and the range of their y values. */
public abstract class ChartData<S> {

    protected final List<S> dataSets;
    protected float yMin;
    protected float yMax;

    protected ChartData(List<S> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<S>() : dataSets;
        calcMinMax();
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public S getDataSetByIndex(int index) {
        return index < 0 || index >= dataSets.size() ? null : dataSets.get(index);
    }

    /** Re-reads the entries after they changed, before the chart redraws. */
    public void notifyDataChanged() {
        calcMinMax();
    }

    protected abstract void calcMinMax();

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }
}
