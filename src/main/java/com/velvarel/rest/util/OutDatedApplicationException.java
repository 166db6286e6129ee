/*
 * A SpiceException subtype that RestUtils.getErrorCode maps to ErrorCode.FORCE_UPDATE; its
 * constructors pass message and cause straight to SpiceException.
 */
package com.velvarel.rest.util;

import com.octo.android.robospice.persistence.exception.SpiceException;

public class OutDatedApplicationException extends SpiceException {

    public OutDatedApplicationException(String detailMessage) {
        super(detailMessage);
    }

    public OutDatedApplicationException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public OutDatedApplicationException(Throwable throwable) {
        super(throwable);
    }
}
