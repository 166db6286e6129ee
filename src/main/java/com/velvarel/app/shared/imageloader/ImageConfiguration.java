/*
 * Supplies one shared set of Universal Image Loader display options that cache images on disc but
 * not in memory. The options are built on the first request and reused afterwards.
 */
package com.velvarel.app.shared.imageloader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageConfiguration {
    private static DisplayImageOptions DEFAULT_DISPLAY_OPTIONS;

    public static DisplayImageOptions getDefaultDisplayOptions() {
        if (DEFAULT_DISPLAY_OPTIONS == null) {
            DEFAULT_DISPLAY_OPTIONS = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisc(true)
                    .build();
        }

        return DEFAULT_DISPLAY_OPTIONS;
    }


}
