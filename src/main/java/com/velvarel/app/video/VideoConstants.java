/*
 * Intent extra keys the video screen reads: video id, placeholder image and caller flag.
 */
package com.velvarel.app.video;

public interface VideoConstants {
    final static String VIDEO_ID = "video_id";
    final static String PLACEHOLDER_IMG = "placeholder_img";
    final static String FROM_COLLECTIVE = "from_collective";
}
