/*
 * Holds one spinner row: a header flag, a numeric tag, a trimmed title and a color resource id.
 */
package com.garmetix.util.spinner;

public class ExploreSpinnerItem {

    boolean isHeader;
    public long tag;
    public String title;
    int color;

    public ExploreSpinnerItem(boolean isHeader, Long tag, String title, int color) {
        this.isHeader = isHeader;
        this.title = title.trim();
        this.color = color;
        this.tag = tag;
    }
}
