package com.velvarel.app.tracking;

// Callbacks from TrackingService to the bound TrackingActivity. Objects travel as Gson JSON.
interface IAidlTrackingActivity {
    void onHelperReceived(String helper);
    void onLocationReceived(String location);
    void onTrackStateReceived(int state);
}
