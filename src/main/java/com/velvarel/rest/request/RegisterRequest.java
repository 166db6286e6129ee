package com.velvarel.rest.request;

import com.velvarel.data.entities.RegisterUserEntity;
import com.velvarel.data.pojo.User;

/**
 * Register request - this class is used to create a new account.
 */
public class RegisterRequest {


    /**
     * Account creation request for API.
     */
    public static class Create extends VelvarelRequest<User.RestResponse> {

        RegisterUserEntity entity;

        /**
         * This returns the same User response type as Login, but it has no cache key.
         */
        public Create(final RegisterUserEntity entity) {
            super(User.RestResponse.class);
            this.entity = entity;
        }

        @Override
        public User.RestResponse loadDataFromNetwork() throws Exception {
            return getService().createAccount(entity);
        }

        @Override
        public String getCacheKey() {
            return null;
        }
    }
}
