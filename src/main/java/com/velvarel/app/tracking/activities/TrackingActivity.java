/*
 * Base activity that starts and binds the tracking service over AIDL and passes its getters and
 * setters on to it as remote calls. Enums cross the process boundary as ordinals or names, and
 * weather, helper and location objects cross as Gson JSON strings. Once the service is connected,
 * aidlActivityCmd is registered so the service can push helper, location and state changes, which
 * are decoded and posted on the EventBus; subclasses take over in onServiceBinded. Each remote
 * call catches RemoteException and prints it, then returns a cached value, a default or null where
 * a result is needed.
 */
package com.velvarel.app.tracking.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.velvarel.app.tracking.IAidlTrackingActivity;
import com.velvarel.app.tracking.IAidlTrackingService;
import com.velvarel.app.tracking.TrackingHelper;
import com.velvarel.app.tracking.enums.TrackSport;
import com.velvarel.app.tracking.enums.TrackState;
import com.velvarel.app.tracking.enums.TrackTerrain;
import com.velvarel.core.activities.FragmentMenuActivity;
import com.velvarel.core.bus.EventBus;
import com.velvarel.data.pojo.WeatherInfo;

public abstract class TrackingActivity extends FragmentMenuActivity {

    /**
     * Set to true in onServiceConnected and cleared in doUnbindService, so unbindService runs at
     * most once per bind.
     */
    private boolean mIsBound = false;
    /**
     * Null until onServiceConnected and again after a disconnect; every setter and getter
     * dereferences it without a check, so they must only be called while the service is connected.
     */
    private IAidlTrackingService mTrackingService = null;
    /**
     * Local copy of the session state, refreshed by getTrackState, by setTrackState and by the
     * service's onTrackStateReceived push.
     */
    protected TrackState mTrackState = TrackState.NO_SPORT;

    /**
     * Last weather passed to setWeatherInfo, returned by getWeatherInfo when the remote read
     * fails.
     */
    private WeatherInfo mWeatherInfo;

    /**
     * Last helper pushed by the service, returned by getTrackingHelper when the remote read fails.
     */
    private TrackingHelper mHelper;
    private static final Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(this);

        // The service is started before it is bound, so it keeps running after this activity
        // unbinds until stopService is called.
        Intent service = new Intent("com.velvarel.app.tracking.IAidlTrackingService").setPackage(getPackageName());
        startService(service);

        if (mTrackingService == null) {
            // BIND_AUTO_CREATE creates the service if needed; the binder arrives later and
            // asynchronously in serviceConnection, not during this call.
            bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    //- ******************************************* SETTERS Y GETTERS ******************************************* //
    public void setEffort(int effort) {
        try {
            mTrackingService.setEffort(effort);
            // Reached only if the remote call did not throw, so a failed send leaves the state
            // unchanged.
            setTrackState(TrackState.HAS_EFFORT);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setNotes(String notes) {
        try {
            mTrackingService.setNotes(notes);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setTerrain(TrackTerrain terrain) {
        try {
            // The terrain crosses the boundary as its key, not as an ordinal.
            mTrackingService.setTerrain(terrain.getKey());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setWeatherInfo(WeatherInfo weather) {
        // Cached before the remote call, so the getWeatherInfo fallback holds this value even if
        // sending it fails.
        this.mWeatherInfo = weather;
        try {
            mTrackingService.setWeatherInfo(gson.toJson(weather));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setDuration(long duration) {
        try {
            mTrackingService.setDuration(duration);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public TrackState getTrackState() {
        try {
            // The service's int indexes TrackState.values(), so both sides must declare the
            // constants in the same order; on failure the last known state is returned.
            mTrackState = TrackState.values()[mTrackingService.getTrackState()];
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return mTrackState;
    }

    public void setTrackState(TrackState trackState) {
        // The local state and the action bar change before the remote call, so the UI updates even
        // when the service cannot be reached.
        this.mTrackState = trackState;
        checkTrackStatus();
        try {
            mTrackingService.setTrackState(trackState.ordinal());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public WeatherInfo getWeatherInfo() {
        try {
            String str = mTrackingService.getWeatherInfo();
            return gson.fromJson(str, WeatherInfo.class);
        } catch (RemoteException e) {
            e.printStackTrace();
            return mWeatherInfo;
        }
    }

    public TrackSport getSport() {
        try {
            // The service returns a constant name; a name that matches no constant makes valueOf
            // throw IllegalArgumentException, which is not caught here.
            return TrackSport.valueOf(mTrackingService.getTrackSport());
        } catch (RemoteException e) {
            e.printStackTrace();
            return TrackSport.CYCLING;
        }
    }

    public void setTrackerHelper(String sport, int weight){
        try {
            mTrackingService.setTrackerHelper(sport, weight);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public TrackingHelper getTrackingHelper(){
        try {
            String str = mTrackingService.getTrackingHelper();
            return gson.fromJson(str, TrackingHelper.class);
        } catch (RemoteException e) {
            e.printStackTrace();
            return mHelper;
        }
    }

    /**
     * Returns the helper as raw JSON without decoding, or null if the remote call fails.
     */
    public String getTrackingHelperJson(){
        try {
            return mTrackingService.getTrackingHelper();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        // Unbinds before the superclass tears the activity down.
        doUnbindService();
        super.onDestroy();
    }

    private void doUnbindService() {
        if (serviceConnection != null) {
            // unbindService throws if the connection is not bound, so this flag guards against a
            // second call.
            if (mIsBound) {
                mIsBound = false;
                unbindService(serviceConnection);
            }
        }
    }

    private void checkTrackStatus() {

        // Only these two states touch the UI: COUNTDOWN hides the action bar and disables the
        // drawer, TRACK_STOP shows the bar again; any other state leaves both as they are.
        switch (mTrackState){
            case COUNTDOWN:
                getSupportActionBar().hide();
                disableDrawer();
                break;
            case TRACK_STOP:
                getSupportActionBar().show();
                break;
        }
    }

    //- ******************************************* SERVICIO DE SEGUIMIENTO ******************************************* //
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i("ServiceConnection", "--onServiceConnected()--");

            mTrackingService = IAidlTrackingService.Stub.asInterface(service);
            // Bound from here on, so onDestroy unbinds even if registration throws.
            mIsBound = true;
            try {
                // The callback is registered before onServiceBinded, so subclasses start with
                // updates already flowing. If registration throws, onServiceBinded does not run.
                mTrackingService.registerCallback(aidlActivityCmd);
                onServiceBinded();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // mIsBound stays true here, so onDestroy still unbinds; calls made before a reconnect
            // will hit the null field.
            mTrackingService = null;
        }

    };

    public IAidlTrackingService getTrackingService() {
        return mTrackingService;
    }

    //- ******************************************* API SERVICIO DE SEGUIMIENTO ******************************************* //

    public IAidlTrackingActivity.Stub aidlActivityCmd = new IAidlTrackingActivity.Stub() {

        @Override
        public void onHelperReceived(String helper) throws RemoteException {
            Log.e("Tracking","helper changed!" + helper);
            // Cached so getTrackingHelper has a value to fall back on.
            mHelper = gson.fromJson(helper, TrackingHelper.class);

            EventBus.getInstance().post(mHelper);
        }

        @Override
        public void onLocationReceived(String location) throws RemoteException {

            Location loc = gson.fromJson(location, Location.class);

            EventBus.getInstance().post(loc);
        }

        @Override
        public void onTrackStateReceived(int state) throws RemoteException {
            // Updates the local state without calling checkTrackStatus, so state changes pushed by
            // the service do not change the action bar or drawer.
            mTrackState = TrackState.values()[state];
            Log.e("Tracking","state changed! " + mTrackState);
            // Subscribers receive the TrackState constant itself, decoded from the same ordinal.
            EventBus.getInstance().post(TrackState.values()[state]);
        }
    };

    /**
     * Called only after the service is connected and the callback has registered without throwing.
     */
    protected abstract void onServiceBinded();

}
