/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which Maven Central does not
 * serve. Written for this project from its callers (view/VReport_Task): only the members they use.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * A labelled list of entries with the way they are drawn: colours (used in turn, one per entry),
 * whether value labels are drawn, their formatter, colour and size (in dp).
 */
public abstract class DataSet<E extends Entry> {

    private List<E> values;
    private final String label;
    private final List<Integer> colors = new ArrayList<Integer>();
    private boolean drawValues = true;
    private IValueFormatter valueFormatter;
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 10f;

    protected DataSet(List<E> values, String label) {
        this.values = values == null ? new ArrayList<E>() : values;
        this.label = label;
        colors.add(0xFF7EC8E3);
    }

    /** Replaces the entries; the chart shows them after notifyDataChanged. */
    public void setValues(List<E> values) {
        // Unlike MPAndroidChart, where replacing the entries also recalculates the set's minimum
        // and maximum values, this stub only swaps the list.
        this.values = values == null ? new ArrayList<E>() : values;
    }

    public void setColors(List<Integer> colors) {
        // This stub copies the given colours, so later changes to the caller's list are not seen;
        // MPAndroidChart keeps the list that is passed in.
        this.colors.clear();
        this.colors.addAll(colors);
    }

    public void setColors(int... colors) {
        this.colors.clear();
        for (int c : colors) {
            this.colors.add(c);
        }
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    /** The size of the value labels in dp. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public int getEntryCount() {
        return values.size();
    }

    public E getEntryForIndex(int index) {
        return values.get(index);
    }

    /** The colour for the entry at this index; the colours repeat when there are fewer. */
    public int getColor(int index) {
        return colors.isEmpty() ? 0xFF7EC8E3 : colors.get(index % colors.size());
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public String getLabel() {
        return label;
    }
}
