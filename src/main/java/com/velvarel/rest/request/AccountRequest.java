/*
 * Groups the account calls. Each is a VelvarelRequest whose loadDataFromNetwork forwards its
 * constructor arguments to one method of the service from getService(). Reads that can be reused
 * build a cache key from a prefix and their inputs, while calls that change server state return
 * null as their key. Login returns a User.RestResponse, Partners returns a Partner.RestResponse,
 * and the remaining calls return the generic Model.RestResponse.
 */
package com.velvarel.rest.request;

import com.velvarel.data.common.Model;
import com.velvarel.data.pojo.Partner;
import com.velvarel.data.pojo.User;

/**
 * Account requests from RESTful services
 *
 */
public class AccountRequest {

    /**
     * Request for Login process
     */
    public static class Login extends VelvarelRequest<User.RestResponse> {

        String username;
        String password;
        String version;
        String app;

        /**
         * High priority puts login ahead of requests left at RoboSpice's default, normal priority.
         */
        public Login(String username, String password, String version, String app){
            super(User.RestResponse.class);
            this.username = username;
            this.password = password;
            this.version = version;
            this.app = app;
            setPriority(PRIORITY_HIGH);
        }

        @Override
        public User.RestResponse loadDataFromNetwork() throws Exception {
            // Along with the caller's values, every login sends the fixed number 1 and the
            // platform label "ANDROID".
            return getService().login(username, password, 1, "ANDROID", version, app);
        }

        @Override
        public String getCacheKey() {
            // The username is appended with no separator, so "ann" gives the key "loginann".
            return "login"+username;
        }
    }

    /**
     * Request for account logout
     */
    public static class Logout extends VelvarelRequest<Model.RestResponse> {

        public Logout(){
            super(Model.RestResponse.class);
        }

        @Override
        public Model.RestResponse loadDataFromNetwork() throws Exception {
            return getService().logout();
        }

        @Override
        public String getCacheKey() {
            // Logout changes server state, so it offers no key to store or reuse a result under.
            return null;
        }
    }

    public static class Partners extends VelvarelRequest<Partner.RestResponse> {

        public Partners(){
            super(Partner.RestResponse.class);
        }

        @Override
        public String getCacheKey() {
            // One fixed key covers every partners fetch, whichever user is signed in.
            return "account.partners";
        }

        @Override
        public Partner.RestResponse loadDataFromNetwork() throws Exception {
            return getService().getPartners();
        }
    }

    /**
     * Request for account update
     */
    public static class UpdateAccount extends VelvarelRequest<Model.RestResponse > {

        User entity;
        public UpdateAccount(User entity){
            super(Model.RestResponse.class);
            this.entity = entity;
        }

        @Override
        public Model.RestResponse loadDataFromNetwork() throws Exception {
            return getService().updateAccount(entity);
        }

        @Override
        public String getCacheKey() {
            return null;
        }
    }

    /**
     * Request for version control response
     */
    public static class VersionStatus extends VelvarelRequest<Model.RestResponse> {

        String version;
        String app;

        public VersionStatus(String version, String app){
            super(Model.RestResponse.class);
            this.version = version;
            this.app = app;
        }

        @Override
        public String getCacheKey() {
            // Only the version goes into the key, so version "2.1" gives "version.status.2.1"
            // whatever the app value is. Two apps on the same version therefore share a key.
            return "version.status."+version;
        }

        @Override
        public Model.RestResponse loadDataFromNetwork() throws Exception {
            // Sends the same "ANDROID" label as Login, then the version and the app.
            return getService().getVersionStatus("ANDROID", version, app);
        }
    }



}
