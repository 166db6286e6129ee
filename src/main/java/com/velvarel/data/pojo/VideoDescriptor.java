/*
 * Model of one playable video file; url and format are readable, while size is held but has no
 * getter.
 */
package com.velvarel.data.pojo;

import com.velvarel.data.common.Model;

/**
 * One file of a video: its URL, its format ("mp4" or "3gp") and its size.
 */
public class VideoDescriptor extends Model {

    private String url;

    private String format;

    private int size;

    public String getUrl() {
        return url;
    }

    public String getFormat() {
        return format;
    }
}
