/*
 * Model of a video reply: a Video object holding the list of files, which are VideoDescriptor
 * entries, to choose from.
 */
package com.velvarel.data.pojo;

import com.velvarel.data.common.Model;
import com.velvarel.data.rest.RestModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A video and the files it can be played from.
 */
public class VideoInfo extends Model {

    private Video video;

    public Video getVideo() {
        return video;
    }

    /**
     * Nested level of the reply; files starts empty rather than null, and the getter returns that
     * same list.
     */
    public static class Video extends Model {

        private List<VideoDescriptor> files = new ArrayList<>();

        public List<VideoDescriptor> getFiles() {
            return files;
        }
    }

    public static class RestResponse extends RestModel<VideoInfo> {}
}
