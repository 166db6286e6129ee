/*
 * Wraps three profile calls. GetProfile reads the user's UserProfile, while UpdateProfile and
 * CreateProfile each send a UserProfile and get back the generic Model.RestResponse. The two
 * writes differ only in the service method they call, updateProfile or createProfile, so the class
 * chosen alone decides which operation the server performs.
 */
package com.velvarel.rest.request;

import com.velvarel.data.common.Model;
import com.velvarel.data.entities.wizard.UserProfile;

/**
 * Profile request to manage various profile operations
 */
public class ProfileRequest {

    /**
     * Request to get the user profile information
     */
    public static class GetProfile extends VelvarelRequest<UserProfile.RestResponse>{

        public GetProfile(){
            super(UserProfile.RestResponse.class);
        }

        @Override
        public UserProfile.RestResponse loadDataFromNetwork() throws Exception {
            return getService().getProfile();
        }

        @Override
        public String getCacheKey() {
            // GetProfile takes no input, so one fixed key serves every profile read.
            return "profile.get.profile";
        }
    }

    /**
     * Request to update an existing user profile
     */
    public static class UpdateProfile extends VelvarelRequest<Model.RestResponse>{

        UserProfile entity;

        public UpdateProfile(UserProfile entity){
            super(Model.RestResponse.class);
            this.entity = entity;
        }

        @Override
        public Model.RestResponse loadDataFromNetwork() throws Exception {
            return getService().updateProfile(entity);
        }

        @Override
        public String getCacheKey() {
            // This is a write, so it offers no key for caching a result.
            return null;
        }
    }
    /**
     * Request to create a new user profile
     */
    public static class CreateProfile extends VelvarelRequest<Model.RestResponse>{

        UserProfile entity;

        public CreateProfile(UserProfile entity){
            super(Model.RestResponse.class);
            this.entity = entity;
        }

        @Override
        public Model.RestResponse loadDataFromNetwork() throws Exception {
            return getService().createProfile(entity);
        }

        @Override
        public String getCacheKey() {
            // Like the update, creating data gives no cache key.
            return null;
        }
    }

}
