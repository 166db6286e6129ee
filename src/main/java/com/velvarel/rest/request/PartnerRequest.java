/*
 * Has no members; the partners fetch lives in AccountRequest.Partners instead.
 */
package com.velvarel.rest.request;

public class PartnerRequest {
}
