/*
 * Helpers that convert dp to screen pixels, add a requested width to image urls, and pick one file
 * from a video's list by format.
 */
package com.velvarel.core.utils;

import android.content.Context;
import android.util.TypedValue;

import com.velvarel.data.pojo.VideoDescriptor;

import java.util.List;

public class ImageUtils {

    /**
     * dp to pixels with the display density, rounded.
     */
    public static int toPixels(int dp, Context context) {
        // 48 dp at density 1.5 gives 72 px; at density 1.33 it gives 63.84, which rounds to 64.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The image url asking the server for the given width: "?width=px" is appended. A null or
     * empty url comes back unchanged.
     */
    public static String getImageWithWidth(String url, int widthPx) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        // "a.jpg" with width 720 gives "a.jpg?width=720".
        return url + "?width=" + widthPx;
    }

    /**
     * The url of one of the video files. With preferMp4 the "mp4" file is the first choice and
     * the "3gp" file the fallback (reversed otherwise); fallback picks the second choice. When the
     * wanted format is not in the list the first file is used.
     */
    public static String getVideo(Context context, List<VideoDescriptor> files, boolean preferMp4, boolean fallback) {
        // Picks mp4 when exactly one of the two flags is true: preferMp4 alone or fallback alone
        // gives mp4, while both true or both false gives 3gp.
        String wanted = (preferMp4 != fallback) ? "mp4" : "3gp";
        for (VideoDescriptor file : files) {
            if (wanted.equals(file.getFormat())) {
                return file.getUrl();
            }
        }
        // The list must not be empty, because get(0) throws IndexOutOfBoundsException.
        return files.get(0).getUrl();
    }
}
