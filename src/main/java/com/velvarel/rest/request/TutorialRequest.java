/*
 * Declares no members and so defines no request type.
 */
package com.velvarel.rest.request;

public class TutorialRequest {
}
