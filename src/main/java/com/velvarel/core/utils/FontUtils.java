/*
 * Caches typefaces in a static map, so repeat requests for the same font reuse the typeface that
 * was loaded first.
 */
package com.velvarel.core.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Typefaces read from the assets folder "fonts/", one per file name, created once and cached.
 */
public class FontUtils {
    /**
     * Lives as long as the process; the key is the bare file name, without the "fonts/" prefix.
     */
    private static final HashMap<String, Typeface> FONTS = new HashMap<>();

    public static Typeface getFont(Context context, String assetFontName) {
        Typeface typeface = FONTS.get(assetFontName);
        if (typeface == null) {
            // Only a created typeface is stored, so the asset is read again only for names not yet
            // in the map.
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + assetFontName);
            FONTS.put(assetFontName, typeface);
        }
        return typeface;
    }
}
