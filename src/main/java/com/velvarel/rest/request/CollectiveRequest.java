/*
 * Holds two collective-class calls, both reaching the Retrofit service through getService() in
 * VelvarelRequest. Feedback sends a CollectiveFeedbackEntity through putCollectiveFeedback and
 * gets back the generic Model.RestResponse. Classes fetches the available classes as a
 * CollectiveClass.RestResponse.
 */
package com.velvarel.rest.request;

import com.velvarel.data.common.Model;
import com.velvarel.data.entities.CollectiveFeedbackEntity;
import com.velvarel.data.pojo.CollectiveClass;

/**
 * Collective classes requests.
 */
public class CollectiveRequest {

    /**
     * Request for collective classes feedback
     */

    public static class Feedback extends VelvarelRequest<Model.RestResponse> {

        CollectiveFeedbackEntity entity;

        public Feedback(CollectiveFeedbackEntity entity){
            super(Model.RestResponse.class);
            this.entity = entity;
        }

        @Override
        public Model.RestResponse loadDataFromNetwork() throws Exception {
            return getService().putCollectiveFeedback(entity);
        }

        @Override
        public String getCacheKey() {
            // Feedback writes to the server, so it has no cache key.
            return null;
        }
    }

    /**
     * Request to determine available collective classes
     */
    public static class Classes extends VelvarelRequest<CollectiveClass.RestResponse> {

        public Classes(){
            super(CollectiveClass.RestResponse.class);
        }

        @Override
        public CollectiveClass.RestResponse loadDataFromNetwork() throws Exception {
            return getService().getCollectiveClasses();
        }

        @Override
        public String getCacheKey() {
            // Classes takes no inputs, so a single fixed key covers every fetch.
            return "collective.classes";
        }
    }
}
