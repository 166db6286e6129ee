/*
 * Runs GPS tracking in a bound service that clients drive over AIDL and that reports back through
 * registered IAidlTrackingActivity callbacks. setTrackerHelper creates the TrackingHelper and
 * moves to WITH_SPORT, which puts the service in the foreground and starts GPS updates; TRACK_RUN
 * lets fixes reach the helper, TRACK_PAUSE blocks them and breaks the helper's chain, and
 * TRACK_STOP ends updates and leaves the foreground. Every GPS fix is broadcast as JSON, and while
 * running and not paused the helper's exposed fields are broadcast too. A partial wake lock is
 * held from onCreate until onDestroy.
 */
package com.velvarel.app.tracking;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velvarel.app.R;
import com.velvarel.app.tracking.activities.TrackingMapActivity;
import com.velvarel.app.tracking.enums.TrackSport;
import com.velvarel.app.tracking.enums.TrackState;
import com.velvarel.app.tracking.enums.TrackTerrain;
import com.velvarel.data.pojo.WeatherInfo;

public class TrackingService extends Service implements GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener {
	private static final int PERIOD = 5000;
	private final static String TAG = "TrackingService";
	/**
	 * Callbacks registered by clients; every broadcast walks this list between beginBroadcast and
	 * finishBroadcast.
	 */
	private RemoteCallbackList<IAidlTrackingActivity> aidlActivityCmd = new RemoteCallbackList<IAidlTrackingActivity>();
	private LocationClient mLocationClient;
	private LocationManager mLocationManager;
	/**
	 * Fused-provider request used once the Play Services client connects: a 1000 ms interval at
	 * high accuracy.
	 */
	private static final LocationRequest REQUEST = LocationRequest.create().setInterval(1000).setFastestInterval(1000)
			.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	private TrackState mTrackState = TrackState.NO_SPORT;
	private TrackingHelper mHelper;
	private PendingIntent pi = null;
	Notification mNotification;
	private AlarmManager mgr = null;
	protected PowerManager.WakeLock mWakeLock;
	private android.location.LocationListener mLocationListener;
	/**
	 * Together with isPaused this gates the GPS listener: fixes reach the helper only when
	 * mRunStarted is true and isPaused is false.
	 */
	private boolean mRunStarted = false;
	private boolean isPaused = false;

	/*************************************************************************
	 * AIDL
	 */
	@Override
	public IBinder onBind(Intent intent) {

		// Every binding gets the same aidlServiceCmd stub.
		Log.i(TAG, "--onBind()--");
		this.setUpLocationClientIfNeeded();
		return aidlServiceCmd;
	}

	@Override
	public void onDestroy() {
		Log.e(TAG, "onDestroy");
		// onCreate always sets up mLocationClient, so it is non-null here, and the wake lock
		// released below is the one acquired there.
		if (mLocationClient.isConnected()) {
			mLocationClient.disconnect();
		}
		if (mLocationListener != null && mLocationManager != null) {
			mLocationManager.removeUpdates(mLocationListener);
		}
		mWakeLock.release();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCreate() {
		this.setUpLocationClientIfNeeded();
		PowerManager mgr = (PowerManager) getApplication().getSystemService(POWER_SERVICE);
		// A partial wake lock keeps the CPU running with the screen off, so GPS fixes keep being
		// processed.
		mWakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
		mWakeLock.acquire();
		mLocationManager = ((LocationManager) this.getSystemService(LOCATION_SERVICE));
	}

	/**************************************************************************
	 * Aidl Commands definitions
	 */

	public IAidlTrackingService.Stub aidlServiceCmd = new IAidlTrackingService.Stub() {

		@Override
		public void registerCallback(IAidlTrackingActivity cb) throws RemoteException {
			aidlActivityCmd.register(cb);
		}

		@Override
		public void unregisterCallback(IAidlTrackingActivity cb) throws RemoteException {
			aidlActivityCmd.unregister(cb);
		}

		@Override
		public void setTrackerHelper(String sport, int weight) throws RemoteException {
			// TrackSport.valueOf throws IllegalArgumentException for a name that is not a
			// constant, and the int weight becomes the helper's float mass. If the state is
			// already WITH_SPORT the call below changes nothing, so GPS keeps running with the new
			// helper.
			mHelper = new TrackingHelper(TrackSport.valueOf(sport), weight);
			setTrackState(TrackState.WITH_SPORT.ordinal());
		}

		@Override
		public void setTrackState(int state) throws RemoteException {
			// Repeating the current state does nothing and sends no broadcast; an index outside
			// TrackState.values() throws ArrayIndexOutOfBoundsException.
			if (TrackState.values()[state] != mTrackState) {
				mTrackState = TrackState.values()[state];
				switch (mTrackState) {
					case WITH_SPORT: {
						// Needs mHelper, whose sport names the notification, so setTrackerHelper
						// must come first.
						enableLocationManager(true);
						break;
					}
					case TRACK_RUN: {
						enableIsRunning(true);
						isPaused = false;
						break;
					}
					case TRACK_PAUSE: {
						isPaused = true;
						// Needs mHelper; clearing its last fix makes the first fix after resuming
						// add no distance or time.
						mHelper.pause();
						break;
					}
					case TRACK_STOP: {
						enableIsRunning(false);
						enableLocationManager(false);
						break;
					}
					default:
						break;
				}
				// Sent only on a real change, after the side effects above.
				sendTrackState(mTrackState);
			}
		}

		@Override
		public int getTrackState() throws RemoteException {
			return mTrackState.ordinal();
		}

		@Override
		public void enableLocationManager(boolean enabled) throws RemoteException {
			Intent notificationIntent;
			if (enabled) {
				mNotification = new Notification(R.drawable.icon_velvarel, getText(R.string.app_name), System.currentTimeMillis());

				notificationIntent = new Intent(getBaseContext(), TrackingMapActivity.class);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(), 0, notificationIntent, 0);

				mNotification.setLatestEventInfo(getBaseContext(), "Seguimiento de ruta",
						"Siguiendo ruta de " + mHelper.getSport().getName(getApplicationContext()) + " con velvarel", pendingIntent);
				// Foreground status with this notification keeps the service running while
				// tracking; tapping it opens TrackingMapActivity, reusing it when it is already on
				// top.
				startForeground(7331, mNotification);
				setUpLocationClientIfNeeded();
				mLocationClient.connect();
				// Must run before requestLocationUpdates because the listener is created lazily
				// and set to null on disable.
				setUpLocationManagerIfNeeded();
				// GPS fixes at most every 700 ms, with no minimum distance.
				mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 700, 0.0f, mLocationListener);

			} else {
				mLocationClient.disconnect();
				if (mLocationManager != null && mLocationListener != null)
					mLocationManager.removeUpdates(mLocationListener);
				// Cleared so the next enable builds a fresh listener.
				mLocationListener = null;
				Log.e(TAG, "disableManager");
				stopForeground(true);
			}
		}

		@Override
		public void enableIsRunning(boolean isRunning) throws RemoteException {
			mRunStarted = isRunning;
		}

		@Override
		public String getTrackSport() throws RemoteException {
			return mHelper.getSport().getKey();
		}

		@Override
		public String getLocationList() throws RemoteException {
			return null;
		}

		@Override
		public void setEffort(int valoration) throws RemoteException {
			mHelper.setEffort(valoration);
		}

		@Override
		public void setNotes(String notes) throws RemoteException {
			mHelper.setNotes(notes);
		}

		@Override
		public void setTerrain(String terrainStirng) throws RemoteException {
			// Terrain and weather arrive as JSON that plain Gson turns back into the helper's
			// TrackTerrain and WeatherInfo objects.
			mHelper.setTerrain(gson.fromJson(terrainStirng, TrackTerrain.class));
		}

		@Override
		public void setWeatherInfo(String weatherStirng) throws RemoteException {
			mHelper.setWeather(gson.fromJson(weatherStirng, WeatherInfo.class));
		}

		@Override
		public void setDuration(long duration) throws RemoteException {
			mHelper.setDuration(duration);
		}

		@Override
		public String getWeatherInfo() throws RemoteException {
			return gson.toJson(mHelper.getWeather());
		}

		@Override
		public String getTrackingHelper() throws RemoteException {
			// Plain Gson writes every field, unlike sendHelper, whose Gson writes only @Expose
			// fields.
			return gson.toJson(mHelper);
		}
	};

	/*************************************************************
	 * Location manager
	 */
	private void setUpLocationClientIfNeeded() {
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(getApplicationContext(), this, this);
		}
	}

	private void setUpLocationManagerIfNeeded() {
		if (mLocationListener == null) {
			mLocationListener = new android.location.LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					// Fixes always go to clients, so the map can follow the user in WITH_SPORT or
					// while paused, but they enter the helper only while running and not paused.
					if (mRunStarted && !isPaused) {
						mHelper.addLocation(location);
						sendHelper(mHelper);
					}
					sendLocation(location);
				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onProviderDisabled(String provider) {
				}
			};
		}
	}

	/********************************************************
	 * Emitters
	 */
	private void sendLocation(Location location) {
		// beginBroadcast returns the callback count and must be paired with finishBroadcast; a
		// RemoteException from one client is logged and the loop goes on to the rest.
		int N = aidlActivityCmd.beginBroadcast();
		for (int i = 0; i < N; i++) {
			try {
				aidlActivityCmd.getBroadcastItem(i).onLocationReceived(gson.toJson(location));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		aidlActivityCmd.finishBroadcast();
	}
	private static final Gson gsonExclude = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
	private static final Gson gson = new Gson();

	private void sendHelper(TrackingHelper helper) {
		int N = aidlActivityCmd.beginBroadcast();
		for (int i = 0; i < N; i++) {
			try {
				aidlActivityCmd.getBroadcastItem(i).onHelperReceived(gsonExclude.toJson(helper));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		aidlActivityCmd.finishBroadcast();
	}

	private void sendTrackState(TrackState state) {
		int N = aidlActivityCmd.beginBroadcast();
		for (int i = 0; i < N; i++) {
			try {
				aidlActivityCmd.getBroadcastItem(i).onTrackStateReceived(state.ordinal());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		aidlActivityCmd.finishBroadcast();
	}

	/*******************************************
	 * Google Play Services Location Client implementation
	 */
	LocationListener locationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
		}
	};

	@Override
	public void onConnected(Bundle connectionHint) {
		// Starts fused updates with REQUEST once the client connects after
		// enableLocationManager(true); onDisconnected removes them again.
		mLocationClient.requestLocationUpdates(REQUEST, locationListener);

	}

	@Override
	public void onDisconnected() {
		mLocationClient.removeLocationUpdates(locationListener);
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

	}
}
