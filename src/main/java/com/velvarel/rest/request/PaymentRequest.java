/*
 * Declares no members, so it defines no request types.
 */
package com.velvarel.rest.request;

public class PaymentRequest {
}
