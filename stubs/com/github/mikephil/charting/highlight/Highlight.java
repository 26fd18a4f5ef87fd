/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which Maven Central does not
 * serve. Written for this project from its callers (view/VReport_Task): only the members they use.
 */
package com.github.mikephil.charting.highlight;

/** A selected value: the entry's index in its data set, and that set's index. */
public class Highlight {

    private final int entryIndex;
    private final int dataSetIndex;

    public Highlight(int entryIndex, int dataSetIndex) {
        this.entryIndex = entryIndex;
        this.dataSetIndex = dataSetIndex;
    }

    public int getEntryIndex() {
        return entryIndex;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Highlight && ((Highlight) o).entryIndex == entryIndex
                && ((Highlight) o).dataSetIndex == dataSetIndex;
    }

    @Override
    public int hashCode() {
        return entryIndex * 31 + dataSetIndex;
    }
}
