package com.garmetix.theme;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads typefaces from the app's assets by path and keeps each one, so a font file is read once.
 */
public class FontManager {

    /**
     * Never emptied: one entry per distinct path, kept for the life of the process.
     */
    private static final Map<String, Typeface> cache = new HashMap<>();

    /**
     * Synchronized so two threads asking for a new path do not both read the file.
     */
    public static synchronized Typeface getTypeface(Context context, String font) {
        Typeface typeface = cache.get(font);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), font);
            cache.put(font, typeface);
        }
        return typeface;
    }
}
