/*
 * Sends a TrackingEntity through putTrackingFeedback and receives the generic Model.RestResponse.
 * Because it is a write, it returns null for its cache key.
 */
package com.velvarel.rest.request;

import com.velvarel.data.common.Model;
import com.velvarel.data.entities.TrackingEntity;

public class TrackingRequest {

    public static class Feedback extends VelvarelRequest<Model.RestResponse>{

        TrackingEntity entity;

        public Feedback(final TrackingEntity entity){
            super(Model.RestResponse.class);
            this.entity = entity;
        }

        @Override
        public Model.RestResponse loadDataFromNetwork() throws Exception {
            return getService().putTrackingFeedback(entity);
        }

        @Override
        public String getCacheKey() {
            return null;
        }
    }
}
