/*
 * Retrofit ApacheClient that keeps a reference to the DefaultHttpClient it sends through, so
 * callers reach the very same object. The public constructor builds the client with fixed timeouts
 * and chains to a private one. That constructor hands the client to ApacheClient and also stores
 * it.
 */
package com.velvarel.rest.service;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import retrofit.client.ApacheClient;

/**
 * Retrofit client over one DefaultHttpClient, kept so RestUtils can read and replace its cookie
 * store. Timeouts are the ones Retrofit's own ApacheClient uses (15 s connect, 20 s read).
 */
public class WApacheClient extends ApacheClient {

    private final DefaultHttpClient apacheClient;

    public WApacheClient() {
        this(createHttpClient());
    }

    /**
     * super must be the first statement, so the client is built before this constructor runs and
     * passed in; that way the stored field and the one ApacheClient uses are the same instance.
     */
    private WApacheClient(DefaultHttpClient apacheClient) {
        super(apacheClient);
        this.apacheClient = apacheClient;
    }

    /**
     * Timeouts are in milliseconds; each call builds a new client with its own connection and
     * cookie state.
     */
    private static DefaultHttpClient createHttpClient() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 15000);
        HttpConnectionParams.setSoTimeout(params, 20000);
        return new DefaultHttpClient(params);
    }

    /**
     * Returns the live client, so changes made to its cookie store affect every later request.
     */
    public DefaultHttpClient getApacheClient() {
        return apacheClient;
    }
}
