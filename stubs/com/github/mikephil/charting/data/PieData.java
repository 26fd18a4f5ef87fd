/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which Maven Central does not
 * serve. Written for this project from its callers (view/VReport_Task): only the members they use.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.Collections;

/** The data of a pie chart: one set of slices. The value-label settings apply to that set. */
public class PieData extends ChartData<PieDataSet> {

    private float yValueSum;

    public PieData(PieDataSet dataSet) {
        super(Collections.singletonList(dataSet));
    }

    public void setValueFormatter(IValueFormatter formatter) {
        getDataSet().setValueFormatter(formatter);
    }

    public void setValueTextColor(int color) {
        getDataSet().setValueTextColor(color);
    }

    /** The size of the value labels in dp. */
    public void setValueTextSize(float size) {
        getDataSet().setValueTextSize(size);
    }

    public PieDataSet getDataSet() {
        return dataSets.get(0);
    }

    /** The sum of all slice values: the whole pie. */
    public float getYValueSum() {
        return yValueSum;
    }

    @Override
    protected void calcMinMax() {
        yValueSum = 0f;
        // Starting at 0 keeps yMin ≤ 0 and yMax ≥ 0; MPAndroidChart starts from the data.
        yMin = 0f;
        yMax = 0f;
        PieDataSet set = dataSets.isEmpty() ? null : dataSets.get(0);
        if (set == null) {
            return;
        }
        for (int i = 0; i < set.getEntryCount(); i++) {
            float y = set.getEntryForIndex(i).getY();
            yValueSum += y;
            yMin = Math.min(yMin, y);
            yMax = Math.max(yMax, y);
        }
    }
}
