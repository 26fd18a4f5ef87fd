/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which Maven Central does not
 * serve. Written for this project from its callers (view/VReport_Task): only the members they use.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Labels an axis position with the string at that index (rounded); other positions get "". */
public class IndexAxisValueFormatter implements IAxisValueFormatter {

    private final List<String> values;

    public IndexAxisValueFormatter(Collection<String> values) {
        this.values = values == null ? new ArrayList<String>() : new ArrayList<String>(values);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = Math.round(value);
        // MPAndroidChart gives "" unless Math.round(value) equals (int) value.
        if (index < 0 || index >= values.size() || Math.abs(value - index) > 0.01f) {
            return "";
        }
        return values.get(index);
    }
}
