package com.velvarel.core.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Typefaces read from the assets folder "fonts/", one per file name, created once and cached.
 * A font file that is not there gives Typeface.DEFAULT.
 */
public class FontUtils {
    private static final HashMap<String, Typeface> FONTS = new HashMap<>();

    public static Typeface getFont(Context context, String assetFontName) {
        Typeface typeface = FONTS.get(assetFontName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + assetFontName);
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
            FONTS.put(assetFontName, typeface);
        }
        return typeface;
    }
}
