/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which Maven Central does not
 * serve. Written for this project from its callers (view/VReport_Task): only the members they use.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * An axis of a bar chart: how many labels it aims for, the smallest step between labels
 * (granularity, used when enabled), grid lines and the label formatter.
 */
public class AxisBase extends ComponentBase {

    private float granularity = 1f;
    private boolean granularityEnabled = false;
    private boolean drawGridLines = true;
    private IAxisValueFormatter valueFormatter;
    private int labelCount = 6;

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** How many labels the axis aims for (at least 2). */
    public void setLabelCount(int count) {
        // There is no upper cap here; MPAndroidChart also caps the count at 25.
        labelCount = Math.max(2, count);
    }

    public float getGranularity() {
        return granularity;
    }

    public boolean isGranularityEnabled() {
        return granularityEnabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public int getLabelCount() {
        return labelCount;
    }
}
