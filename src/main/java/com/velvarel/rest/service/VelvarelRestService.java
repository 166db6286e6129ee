/*
 * Runs as the RoboSpice service that executes VelvarelRest calls, caching results through a Gson
 * file persister. Every request goes through one static WApacheClient, whose cookie store
 * RestUtils reads, saves and replaces. Requests run on a single worker thread, and the server URL
 * can be overridden by a system property.
 */
package com.velvarel.rest.service;

import android.app.Application;

import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.exception.CacheCreationException;
import com.octo.android.robospice.persistence.retrofit.GsonRetrofitObjectPersisterFactory;
import com.octo.android.robospice.retrofit.RetrofitGsonSpiceService;

import retrofit.RestAdapter;

/**
 * RoboSpice service that runs the VelvarelRest requests and caches results with Gson.
 */
public class VelvarelRestService extends RetrofitGsonSpiceService {

    // ************************************************************************************************************************
    // * CONSTANTS, VARIABLES
    // ************************************************************************************************************************

    private static final String BASE_URL = "https://www.app.example/service/";

    /**
     * Static, so every service instance and RestUtils share one client and therefore one cookie
     * store.
     */
    private static final WApacheClient wApacheClient = new WApacheClient();

    /**
     * RestUtils reaches the cookie store through this accessor when it saves, restores or clears
     * cookies.
     */
    public static WApacheClient getApacheWrapperInstance () {
        return wApacheClient;
    }

    // ************************************************************************************************************************
    // * INITIAL METHODS
    // ************************************************************************************************************************

     @Override
    public void onCreate () {

         super.onCreate();
         // Registers VelvarelRest so spice requests can call its methods.
         addRetrofitInterface(VelvarelRest.class);
    }

    @Override
    public CacheManager createCacheManager (Application application) throws CacheCreationException {

        // Without a persister the cache manager could not store results, so cached requests would
        // fail.
        CacheManager cacheManager = new CacheManager();

         // Writes cached results to files as Gson JSON, using the application passed in for file
         // access.
         GsonRetrofitObjectPersisterFactory gsonRetrofitObjectPersisterFactory = new GsonRetrofitObjectPersisterFactory(application);
        cacheManager.addPersister(gsonRetrofitObjectPersisterFactory);

        return cacheManager;
    }


    // ************************************************************************************************************************
    // * GENERAL ACCESSOR METHODS
    // ************************************************************************************************************************

    @Override
    protected String getServerUrl () {

        // The velvarel.server.url system property, if set, replaces BASE_URL; otherwise the
        // constant is used.
        return System.getProperty("velvarel.server.url", BASE_URL);
    }



    @Override
    public int getThreadCount() {

        // A single thread means spice requests run one at a time, never in parallel.
        return 1;
    }

    @Override
    protected RestAdapter.Builder createRestAdapterBuilder() {

        RestAdapter.Builder builder = super.createRestAdapterBuilder();
        // Makes every VelvarelRest call go through the shared client, so those calls use its
        // cookies.
        builder.setClient(wApacheClient);
        return builder;
    }

}
