/*
 * Has no members, so it contributes no request to this package.
 */
package com.velvarel.rest.request;

public class SystemRequest {
}
