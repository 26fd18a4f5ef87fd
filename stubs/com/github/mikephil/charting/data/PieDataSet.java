/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which Maven Central does not
 * serve. Written for this project from its callers (view/VReport_Task): only the members they use.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/** The slices of a pie chart, with their colours and value labels. */
public class PieDataSet extends DataSet<PieEntry> {

    private boolean drawIcons = true;

    public PieDataSet(List<PieEntry> yVals, String label) {
        super(yVals, label);
    }

    /** Entries here carry no icons, so the flag is only kept. */
    public void setDrawIcons(boolean enabled) {
        drawIcons = enabled;
    }
}
