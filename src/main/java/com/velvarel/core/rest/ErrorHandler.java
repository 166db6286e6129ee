package com.velvarel.core.rest;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.velvarel.core.feedback.LoadingHandler;
import com.velvarel.data.rest.RestModel;
import com.velvarel.rest.codes.ErrorCode;
import com.velvarel.rest.request.AbstractRequest;

import java.util.HashMap;

/**
 *
 *  An interface used to manager/create <code>ErrorHandler</code>s
 *  These objects are called from rest service request listener for all error events.
 *
 */
public interface ErrorHandler {

    /**
     *  Handler for all the error events
     *
     * @param requestHandler <code>RequestHandler</code> with request callbaks
     * @param loadingHandler <code>LoadingHandler</code> with loading callbaks
     * @param request <code>AbstractRequest</code> with request data
     * @param errorMessages <code>HashMap<ErrorCode, String></code> with error messages set up
     * @param networkException <code>SpiceException</code> with network request information
     */
    public void handleError(RequestHandler<? extends RestModel<?>> requestHandler,
                            LoadingHandler loadingHandler,
                            AbstractRequest<?, ?> request,
                            HashMap<ErrorCode, String> errorMessages,
                            SpiceException networkException);
}
