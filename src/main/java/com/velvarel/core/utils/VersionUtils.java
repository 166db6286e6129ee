/*
 * Reads the app's own version name from the package manager.
 */
package com.velvarel.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtils {

    /**
     * versionName from the manifest, or null if the package can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks for the basic PackageInfo, which already holds versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
