package com.garmetix.theme;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The body font of every screen. It is kept once loaded; NuLLBodyFony() drops it when the
 * language changes, so the next call loads it again.
 */
public class FontGarmetix {

    private static Typeface bodyFont;

    public static Typeface getBobyFont(Context context) {
        // Unsynchronized, but two first calls at once still get one typeface, since FontManager
        // locks and keeps it by path.
        if (bodyFont == null) {
            bodyFont = FontManager.getTypeface(context.getApplicationContext(), "fonts/body.ttf");
        }
        return bodyFont;
    }

    public static void NuLLBodyFony() {
        bodyFont = null;
    }
}
