/*
 * Collects the session calls, each nested class passing its entity to one service method. Current
 * reads the active session and Create posts a SessionGenerateEntity. Both return a
 * Session.RestResponse, so a created session arrives in the same shape as a fetched one. Feedback
 * and RegisterExtra put their entities and receive only the generic Model.RestResponse. Only
 * Current has a cache key; the three writes return null.
 */
package com.velvarel.rest.request;

import com.velvarel.data.common.Model;
import com.velvarel.data.entities.RegisterExtraEntity;
import com.velvarel.data.entities.SessionFeedbackEntity;
import com.velvarel.data.entities.SessionGenerateEntity;
import com.velvarel.data.pojo.Session;

/**
 * Session request objects.
 */
public class SessionRequest {

    /**
     * The private constructor stops the holder itself from being instantiated, while the static
     * nested requests are built directly, for example new SessionRequest.Current().
     */
    private SessionRequest(){}

    /**
     * Request for the current session
     */
    public static class Current extends VelvarelRequest<Session.RestResponse>{

        public Current(){
            super(Session.RestResponse.class);
        }

        @Override
        public Session.RestResponse loadDataFromNetwork() throws Exception {
            return getService().getSessionsCurrent();
        }

        @Override
        public String getCacheKey() {
            // A fixed key, so every read of the current session shares the same key.
            return "session.current";
        }
    }

    /**
     * Create a new session
     */
    public static class Create extends VelvarelRequest<Session.RestResponse>{

        SessionGenerateEntity entity;

        public Create(SessionGenerateEntity entity){
            super(Session.RestResponse.class);
            this.entity = entity;
        }

        @Override
        public Session.RestResponse loadDataFromNetwork() throws Exception {
            return getService().postSessionsCreate(entity);
        }

        @Override
        public String getCacheKey() {
            // Creating a session changes server state, so it has no cache key.
            return null;
        }
    }

    /**
     * Sessions Feedback request
     */
    public static class Feedback extends VelvarelRequest<Model.RestResponse> {

        SessionFeedbackEntity entity;
        public Feedback(SessionFeedbackEntity entity){
            super(Model.RestResponse.class);
            this.entity = entity;
        }

        @Override
        public Model.RestResponse loadDataFromNetwork() throws Exception {
            return getService().putSessionsFeedback(entity);
        }

        @Override
        public String getCacheKey() {
            // Feedback goes out through putSessionsFeedback and, as a write, has no key.
            return null;
        }
    }

    /**
     * Register extra request
     */
    public static class RegisterExtra extends VelvarelRequest<Model.RestResponse> {

        RegisterExtraEntity entity;

        public RegisterExtra(RegisterExtraEntity entity){
            super(Model.RestResponse.class);
            this.entity = entity;
        }

        @Override
        public Model.RestResponse loadDataFromNetwork() throws Exception {
            return getService().putExtraActivity(entity);
        }

        @Override
        public String getCacheKey() {
            return null;
        }
    }






}
