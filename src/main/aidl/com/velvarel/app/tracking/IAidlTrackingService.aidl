package com.velvarel.app.tracking;

import com.velvarel.app.tracking.IAidlTrackingActivity;

// Commands from TrackingActivity to TrackingService. States are TrackState ordinals; objects
// travel as Gson JSON.
interface IAidlTrackingService {
    void registerCallback(IAidlTrackingActivity cb);
    void unregisterCallback(IAidlTrackingActivity cb);
    void setTrackerHelper(String sport, int weight);
    void setTrackState(int state);
    int getTrackState();
    void enableLocationManager(boolean enabled);
    void enableIsRunning(boolean isRunning);
    String getTrackSport();
    String getLocationList();
    void setEffort(int valoration);
    void setNotes(String notes);
    void setTerrain(String terrain);
    void setWeatherInfo(String weather);
    void setDuration(long duration);
    String getWeatherInfo();
    String getTrackingHelper();
}
