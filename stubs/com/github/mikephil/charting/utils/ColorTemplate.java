/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which Maven Central does not
 * serve. Written for this project from its callers (view/VReport_Task): only the members they use.
 */
package com.github.mikephil.charting.utils;

/** Ready-made colour palettes for data sets. */
public class ColorTemplate {

    /** Soft pastel tones. */
    public static final int[] VORDIPLOM_COLORS = {
            0xFFB5E6A2, 0xFFFFF1A8, 0xFFFFCBA4, 0xFFA8DDF0, 0xFFF4A7B9
    };

    /** Warm, bright tones. */
    public static final int[] JOYFUL_COLORS = {
            0xFFE8615D, 0xFFF6A04D, 0xFFF3D45F, 0xFF6CC3A0, 0xFF5D9CEC
    };

    /** Strong, saturated tones. */
    public static final int[] COLORFUL_COLORS = {
            0xFFC0392B, 0xFFF39C12, 0xFF27AE60, 0xFF2980B9, 0xFF8E44AD
    };

    /** Shades of sea green. */
    public static final int[] LIBERTY_COLORS = {
            0xFFCFE8E4, 0xFFA3D2CA, 0xFF7DB9B6, 0xFF5E9E9A, 0xFF3F7F7B
    };

    /** Light pastel tones. */
    public static final int[] PASTEL_COLORS = {
            0xFFB39DDB, 0xFF90CAF9, 0xFFA5D6A7, 0xFFFFE082, 0xFFFFAB91
    };

    /** Android's holo blue. */
    public static int getHoloBlue() {
        return 0xFF33B5E5;
    }
}
