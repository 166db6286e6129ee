/*
 * Declares no members, so nothing here builds or sends a request.
 */
package com.velvarel.rest.request;

public class MetaRequest {
}
