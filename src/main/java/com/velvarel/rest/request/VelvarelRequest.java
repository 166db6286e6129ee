/*
 * Shared base that ties each request to the VelvarelRest Retrofit interface; getService() hands
 * subclasses an instance of it.
 */
package com.velvarel.rest.request;

import com.octo.android.robospice.retry.DefaultRetryPolicy;
import com.velvarel.rest.service.VelvarelRest;

public abstract class VelvarelRequest<T> extends AbstractRequest<T, VelvarelRest>{

    public VelvarelRequest(final Class<T> tClass) {
        super(tClass, VelvarelRest.class);
        // One retry with no delay and a backoff multiplier of 1, so a failed call is tried at most
        // twice.
        setRetryPolicy(new DefaultRetryPolicy(1, 0, 1f));
    }
}
