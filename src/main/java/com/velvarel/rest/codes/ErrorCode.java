/*
 * Pairs each failure kind with an integer code and a short message. Positive codes mirror HTTP
 * statuses from the API, negative codes mark failures detected on the device, and ANY uses 0.
 */
package com.velvarel.rest.codes;

public enum ErrorCode {

    // Server errors ( from API response)
    ANY(0, "Generic"),
    SYNTACTIC_400(400, "Syntactic error"),
    UNAUTHENTICATED_401(401, "Unauthenticated"),
    UNAUTHORIZED_403(403, "Unauthorized"),
    NOT_FOUND_404(404, "Not found"),
    CONFLICTING_409(409, "Conflicting error"),
    GENERIC_451(451, "Generic"),
    UPDATING_503(503, "Updating"),

    // Local errors
    TIMED_OUT_M6 ( -6, "Timed out"),
    UNKNOWN_M1( -1, "Unknown"),
    BAD_NETWORK_M2( -2, "Network"),
    NO_NETWORK_M3( -3, "No Network"),
    CANCEL_M4(-4, "Canceled"),
    /**
     * FORCE_UPDATE takes the -5 slot between CANCEL_M4 and TIMED_OUT_M6 but lacks the numeric
     * suffix the other local codes carry.
     */
    FORCE_UPDATE(-5, "Force update"),

    // Server errors
    WRONG_PROMO_CODE_412(412, "Wrong promo code");

    int errorCode;
    String message;

    ErrorCode(int code, String message) {
        errorCode = code;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
