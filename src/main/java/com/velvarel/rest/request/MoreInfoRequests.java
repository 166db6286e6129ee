/*
 * Fetches three text pages, About, Help and Terms of use, each as a MoreInfo.RestResponse from its
 * own service method. About and Help take no input and use fixed keys. Terms passes its id both to
 * the service and into its key.
 */
package com.velvarel.rest.request;

import com.velvarel.data.pojo.MoreInfo;

/**
 * Requests for About, Help and Terms of use information
 */
public class MoreInfoRequests {

    /**
     * Request for About us information
     */
    public static class About extends VelvarelRequest<MoreInfo.RestResponse> {

        public About(){
            super(MoreInfo.RestResponse.class);
        }

        @Override
        public MoreInfo.RestResponse loadDataFromNetwork() throws Exception {
            return getService().getAboutUs();
        }

        @Override
        public String getCacheKey() {
            // A fixed key, shared by every About fetch.
            return "MoreInfo.About";
        }
    }

    /**
     * Request for Help information
     */
    public static class Help extends VelvarelRequest<MoreInfo.RestResponse> {

        public Help(){
            super(MoreInfo.RestResponse.class);
        }

        @Override
        public MoreInfo.RestResponse loadDataFromNetwork() throws Exception {
            return getService().getHelp();
        }

        @Override
        public String getCacheKey() {
            return "MoreInfo.Help";
        }

    }

    /**
     * Request for Terms of use with the given id
     */
    public static class Terms extends VelvarelRequest<MoreInfo.RestResponse> {

        String id;

        public Terms(String id){
            super(MoreInfo.RestResponse.class);
            this.id = id;
        }

        @Override
        public MoreInfo.RestResponse loadDataFromNetwork() throws Exception {
            return getService().getTermsOfUse(id);
        }

        @Override
        public String getCacheKey() {
            // The id joins the key after a dot, so "7" gives "MoreInfo.Terms.7". Java string
            // concatenation turns a null id into "MoreInfo.Terms.null".
            return "MoreInfo.Terms."+id;
        }
    }
}
