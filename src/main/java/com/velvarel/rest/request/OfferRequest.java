/*
 * Declares no members and builds or sends no request.
 */
package com.velvarel.rest.request;

public class OfferRequest {
}
