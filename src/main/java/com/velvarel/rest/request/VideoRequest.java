/*
 * Fetches video details for one id through getVideo and keys the result as "video." plus the id,
 * so id "42" gives "video.42".
 */
package com.velvarel.rest.request;

import com.velvarel.data.pojo.VideoInfo;

/**
 * Video request is used to get video information for a given id.
 */
public class VideoRequest {

    /**
     * The private constructor keeps the holder from being instantiated; Videos is built directly
     * instead.
     */
    private VideoRequest(){
    }

    public static class Videos extends VelvarelRequest<VideoInfo.RestResponse>{

        String id;

        public Videos(final String id){
            super(VideoInfo.RestResponse.class);
            this.id = id;
        }

        @Override
        public VideoInfo.RestResponse loadDataFromNetwork() throws Exception {
            return getService().getVideo(id);
        }

        @Override
        public String getCacheKey() {
            return "video."+id;
        }
    }
}
