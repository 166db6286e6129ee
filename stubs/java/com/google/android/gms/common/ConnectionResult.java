package com.google.android.gms.common;

/**
 * Stand-in for Google Play Services' ConnectionResult: only used as a callback parameter type.
 */
public class ConnectionResult {
}
