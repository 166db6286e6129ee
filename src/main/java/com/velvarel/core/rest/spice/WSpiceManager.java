/*
 * Hooks into RoboSpice's request path: every request executed through this manager passes the
 * override below. The override starts the listener's loading feedback and then hands the request
 * on unchanged.
 */
package com.velvarel.core.rest.spice;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.SpiceService;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;
import com.velvarel.core.rest.RequestHandler;

/**
 * SpiceManager that shows the loading feedback of a RequestHandler listener when its request is
 * executed. Both public execute(SpiceRequest, ...) overloads end here, so it shows once per request.
 */
public class WSpiceManager extends SpiceManager {

    public WSpiceManager(Class<? extends SpiceService> spiceServiceClass) {
        super(spiceServiceClass);
    }

    @Override
    public <T> void execute(CachedSpiceRequest<T> cachedSpiceRequest, RequestListener<T> requestListener) {
        // Other listener types skip the feedback, and so does a null listener, because instanceof
        // is false for null.
        if (requestListener instanceof RequestHandler) {
            ((RequestHandler<?>) requestListener).showLoadingFeedback();
        }
        super.execute(cachedSpiceRequest, requestListener);
    }
}
