/*
 * Stand-in for ChartProgressBar (com.hadiidbouk:ChartProgressBar), which Maven Central does not
 * serve. Written for this project from its caller (view/Vhome_Visit_index): only the members it uses.
 */
package com.hadiidbouk.charts;

/** One bar: its title (under the bar), its value and the text shown over it when selected. */
public class BarData {

    private final String barTitle;
    private final float barValue;
    private final String pinText;

    public BarData(String barTitle, float barValue, String pinText) {
        this.barTitle = barTitle;
        this.barValue = barValue;
        this.pinText = pinText;
    }

    public String getBarTitle() {
        return barTitle;
    }

    public float getBarValue() {
        return barValue;
    }

    public String getPinText() {
        return pinText;
    }
}
