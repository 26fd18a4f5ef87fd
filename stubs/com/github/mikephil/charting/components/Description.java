/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which Maven Central does not
 * serve. Written for this project from its callers (view/VReport_Task): only the members they use.
 */
package com.github.mikephil.charting.components;

/**
 * The chart's description line. The app never gives one a text, so the charts draw none; the
 * component exists so that it can be switched off.
 */
public class Description extends ComponentBase {
}
