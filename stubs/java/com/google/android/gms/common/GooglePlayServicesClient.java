/*
 * Lacks the real interface's connect and disconnect methods.
 */
package com.google.android.gms.common;

import android.os.Bundle;

/**
 * Stand-in for Google Play Services' client callback interfaces, as implemented by the tracking
 * service and results screen.
 */
public interface GooglePlayServicesClient {

    interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onDisconnected();
    }

    interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
