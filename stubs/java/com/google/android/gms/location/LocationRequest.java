package com.google.android.gms.location;

/**
 * Stand-in for Google Play Services' LocationRequest: keeps the interval that LocationClient
 * asks the GPS provider for; fastest interval and priority are accepted and ignored.
 */
public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }
}
