/*
 * Holds no members and defines no request of its own.
 */
package com.velvarel.rest.request;

public class PurchaseRequest {
}
