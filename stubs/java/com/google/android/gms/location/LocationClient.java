package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.HashMap;

/**
 * Stand-in for Google Play Services' LocationClient, built on android.location.LocationManager:
 * connect() succeeds at once and calls onConnected(null); requested updates come from the GPS
 * provider on the main looper; disconnect() removes them.
 */
public class LocationClient {
    private final LocationManager mLocationManager;
    private final GooglePlayServicesClient.ConnectionCallbacks mCallbacks;
    private final HashMap<LocationListener, android.location.LocationListener> mListeners = new HashMap<>();
    private boolean mConnected;

    /**
     * The failure listener is ignored, so onConnectionFailed is never called; the real client
     * calls it when it cannot connect.
     */
    public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
            GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mCallbacks = callbacks;
    }

    public void connect() {
        mConnected = true;
        mCallbacks.onConnected(null);
    }

    public void disconnect() {
        for (android.location.LocationListener listener : mListeners.values()) {
            mLocationManager.removeUpdates(listener);
        }
        mListeners.clear();
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    /**
     * There is no connection check, so this works before connect(), where the real client throws
     * IllegalStateException.
     */
    public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
        removeLocationUpdates(listener);
        android.location.LocationListener forward = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        mListeners.put(listener, forward);
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, 0f, forward,
                Looper.getMainLooper());
    }

    public void removeLocationUpdates(LocationListener listener) {
        android.location.LocationListener forward = mListeners.remove(listener);
        if (forward != null) {
            mLocationManager.removeUpdates(forward);
        }
    }
}
