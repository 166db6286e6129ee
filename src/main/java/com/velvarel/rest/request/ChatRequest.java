/*
 * Declares no members, so it builds and sends no request of its own.
 */
package com.velvarel.rest.request;

public class ChatRequest {

}
