package com.velvarel.rest.request;

/**
 * This class has no members; sibling classes nest one VelvarelRequest per call.
 */
public class AdviceRequest {
}
