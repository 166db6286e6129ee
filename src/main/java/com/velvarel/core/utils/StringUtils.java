/*
 * Resolves a string resource by its name at run time through getIdentifier.
 */
package com.velvarel.core.utils;

import android.content.Context;

public class StringUtils {

    /**
     * The app string resource named key. An unknown key comes back as it is, a null key as "".
     */
    public static String getResourceString(Context context, String key) {
        if (key == null) {
            return "";
        }
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        // getIdentifier returns 0 when no string has that name, which selects the fallback.
        return id != 0 ? context.getString(id) : key;
    }
}
