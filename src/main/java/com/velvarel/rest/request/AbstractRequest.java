/*
 * Base for RoboSpice Retrofit requests, where T is the result type and V the Retrofit interface;
 * every subclass must supply a cache key.
 */
package com.velvarel.rest.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public abstract class AbstractRequest<T, V> extends RetrofitSpiceRequest<T, V>{

    public AbstractRequest(Class<T> clazz, Class<V> retrofittedInterfaceClass) {
        super(clazz, retrofittedInterfaceClass);
    }

    public abstract String getCacheKey();
}
