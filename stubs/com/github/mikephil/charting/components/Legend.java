/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which Maven Central does not
 * serve. Written for this project from its callers (view/VReport_Task): only the members they use.
 */
package com.github.mikephil.charting.components;

/** The legend under a chart: a colour square and a label per slice or data set. */
public class Legend extends ComponentBase {
}
