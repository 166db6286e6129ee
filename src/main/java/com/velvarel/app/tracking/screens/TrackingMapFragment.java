/*
 * Drives the map screen of a tracked workout through a sequence of TrackState values that it reads
 * from and writes to the hosting TrackingMapActivity. onResume derives a state from the bound
 * tracking service or from whether GPS is enabled, and checkTrackState turns that state into UI
 * actions. A 15-second CountDownTimer polls mGPSSignalReceived, which GPS status and bus events
 * set, and then enables the play button. The first press runs a 10-step countdown and then a
 * one-second run timer; later presses toggle pause, and stop hands the elapsed seconds to the
 * activity before TrackingEffortFragment replaces this screen. While a run is active and not
 * paused, bus events redraw the route polyline and refresh the statistics. Timer threads read
 * isPaused, mCountDown and mCurrentTime and post every view change back through runOnUiThread.
 */
package com.velvarel.app.tracking.screens;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.RemoteException;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.octo.android.robospice.request.SpiceRequest;
import com.squareup.otto.Subscribe;
import com.velvarel.app.R;
import com.velvarel.app.tracking.IAidlTrackingService;
import com.velvarel.app.tracking.TrackingHelper;
import com.velvarel.app.tracking.TrackingUtils;
import com.velvarel.app.tracking.activities.TrackingActivity;
import com.velvarel.app.tracking.activities.TrackingMapActivity;
import com.velvarel.app.tracking.enums.TrackState;
import com.velvarel.core.bus.EventBus;
import com.velvarel.core.dialogs.WFragmentDialog;
import com.velvarel.core.fragments.BaseFragment;
import com.velvarel.core.rest.RequestHandler;
import com.velvarel.core.views.widget.WImageView;
import com.velvarel.data.common.Model;
import com.velvarel.data.pojo.LatLngAlt;
import com.velvarel.data.pojo.WeatherInfo;
import com.velvarel.rest.request.NotificationRequest;

import java.util.Timer;
import java.util.TimerTask;

public class TrackingMapFragment extends BaseFragment implements GpsStatus.Listener, TrackingMapActivity.ActivityListener {

    private static final String TAG = TrackingMapFragment.class.getSimpleName();

    private static final int REQUEST_ENABLE_BT = 0;
    private GoogleMap mMap;
    private View mRootView;
    private View mRealRootView;

    private TrackingMapActivity mActivity;

    private SupportMapFragment mMapFragment;
    /**
     * Records whether the fragment is between onResume and onPause, so the low-signal alert can
     * wait until the screen is showing.
     */
    private VisibilityManager mVisibilityManager = new VisibilityManager();

    /**
     * Every route point of this run, created on first use; the map is redrawn from it after each
     * clear().
     */
    private PolylineOptions mPolylineOptions;

    /**
     * Holds the countdown timer first, then the run timer that startRun puts in its place; stopRun
     * and onDestroy cancel whichever is current.
     */
    private Timer mTimer;
    /**
     * Set by showRunPauseButon and cleared by stopRun; it decides whether the run/pause button
     * starts the countdown or toggles pause.
     */
    private boolean mRunStarted = false;
    private TrackState mTrackState;
    /**
     * Read on timer threads: while true, run seconds stop counting and helper events leave the
     * display alone.
     */
    private boolean isPaused = false;
    /**
     * Whole seconds of unpaused running, counted by the run timer.
     */
    private long mCurrentTime = 0;
    /**
     * Next number the countdown shows. It is only decremented, ending at 0 after the first
     * countdown.
     */
    private int mCountDown = 10;
    /**
     * Set by the first GPS fix or by any location or helper event; checkLocationTimer polls it.
     */
    private boolean mGPSSignalReceived = false;
    private boolean mBluetoothConnected = false;
    /**
     * Keeps checkTrackState from starting checkLocationTimer while it is already counting.
     */
    private boolean isLocationTimerRunning = false;

    @InjectView(R.id.linearLayoutBody)
    LinearLayout mBody;

    @InjectView(R.id.linearLayoutFooter)
    LinearLayout mFooter;

    @InjectView(R.id.imageViewHeartRate)
    ImageView mImageViewHeartRate;

    @InjectView(R.id.imageViewSport)
    ImageView mImageViewSport;

    @InjectView(R.id.textViewAverageSpeed)
    TextView mTextViewAverageSpeed;

    @InjectView(R.id.textViewMaxSpeed)
    TextView mTextViewMaxSpeed;

    @InjectView(R.id.textViewHeartRate)
    TextView mTextViewHeartRate;

    @InjectView(R.id.textViewCalories)
    TextView mTextViewCalories;

    @InjectView(R.id.textViewDuration)
    TextView mTextViewDuration;

    @InjectView(R.id.textViewDistance)
    TextView mTextViewDistance;

    @InjectView(R.id.imageButtonRunPause)
    TextView mButtonStartPause;

    @InjectView(R.id.imageButtonHRM)
    ImageButton mButtonHRM;

    @InjectView(R.id.imageButtonStop)
    WImageView mButtonStop;

    /**
     * Before a run, starts the countdown; afterwards, switches between run and pause. Countdown
     * trace: a tick fires at 0 s and then every second. The tick at 0 s shows 10, and the tick at
     * 9 s shows 1 and leaves mCountDown at 0, which posts startRun. The run therefore begins about
     * 9 s after the press.
     */
    @OnClick(R.id.imageButtonRunPause)
    void runPause (View view) {
        if (!mRunStarted) {
            mActivity.setTrackState(TrackState.COUNTDOWN);
            // Blocks a second press during the countdown; showRunPauseButon makes the button
            // clickable again.
            view.setClickable(false);
            mButtonHRM.setVisibility(View.GONE);
            mButtonStartPause.setBackgroundResource(R.drawable.ic_track_countdown);
            mTimer= new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!isPaused) {
                        // The value is captured before the decrement, so the UI shows 10 down to 1
                        // and never shows 0.
                        final int count = mCountDown--;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mButtonStartPause.setText("" + count);
                            }
                        });

                        if (mCountDown == 0) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mButtonStartPause.setText("");
                                    startRun();
                                }
                            });
                            // Stops only this TimerTask. startRun cancels the Timer itself before
                            // creating the run timer.
                            cancel();
                        }
                    }
                }
            }, 0, 1000);
        } else {
            if (isPaused) {
                goToRunMode();
            } else {
                goToPauseMode();
            }
        }
    }

    /**
     * The order matters. The state becomes TRACK_STOP and the timer stops before mCurrentTime is
     * handed to the activity, so the duration cannot change afterwards. The tracking service is
     * then stopped through an explicit intent limited to this app's package, and the effort screen
     * replaces this one.
     */
    @OnClick(R.id.imageButtonStop)
    void stopRun () {
        mRunStarted = false;
        mActivity.setTrackState(TrackState.TRACK_STOP);
        mTimer.cancel();
        mActivity.setDuration(mCurrentTime);
        Intent service = new Intent("com.velvarel.app.tracking.IAidlTrackingService").setPackage(getActivity().getPackageName());
        getActivity().stopService(service);
        getBaseActivity().getSupportFragmentManager().beginTransaction().replace(R.id.w_fragment_container, new TrackingEffortFragment()).disallowAddToBackStack().commit();
    }

    @OnClick(R.id.linearLayoutHeader)
    void hideHUD() {
        if (mBody.getVisibility() == View.VISIBLE) {
            mBody.setVisibility(View.GONE);
            mFooter.setVisibility(View.GONE);
        } else {
            mBody.setVisibility(View.VISIBLE);
            mFooter.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.imageButtonHRM)
    void getHRM (View v) {
        if (!mBluetoothConnected) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a TrackingMapActivity, or this cast throws. Most other methods rely on
        // mActivity being set here.
        mActivity = (TrackingMapActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If a root from an earlier view creation is still attached to a parent, it is detached
        // before a new one is returned.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        try {
            mRootView = inflater.inflate(R.layout.tracking_map_fragment, container, false);
            Views.inject(this, mRootView);
            mButtonStop.getProgressBar().setVisibility(View.GONE);
        } catch (InflateException e) {
            mRootView = getView();
        }

        // Subscribes locationChanged and helperChanged to the bus for as long as the view exists.
        EventBus.getInstance().register(this);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // Pairs the registration in onCreateView, so a destroyed screen gets no more events.
        EventBus.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onResume () {
        // Marking the screen visible first lets a low-signal alert that was held back while paused
        // show now.
        mVisibilityManager.setIsVisible(true);
        setUpMapIfNeeded();

        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        IAidlTrackingService ts = mActivity.getTrackingService();
        // Without a bound service, the wanted state is only kept in mTrackState. onServiceBinded
        // applies it later if no run has begun.
        if (ts == null) {
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                mTrackState = TrackState.AWAITING_GPS;
            } else {
                mTrackState = TrackState.NO_GPS;
            }
        } else {
            TrackState tState = TrackState.WITH_SPORT;
            try {
                // The service reports the state as an int, used here as an ordinal of TrackState.
                // If the remote call fails, WITH_SPORT is kept.
                tState = TrackState.values()[ts.getTrackState()];
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            // States ordered before COUNTDOWN mean no run has begun, so the state is worked out
            // again from the GPS provider. Once a run exists, only the loss of GPS is recorded, as
            // TRACK_NO_GPS; any other state is kept.
            if (tState.compareTo(TrackState.COUNTDOWN) < 0) {
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    mActivity.setTrackState(TrackState.AWAITING_GPS);
                } else {
                    mActivity.setTrackState(TrackState.NO_GPS);
                }
            } else {
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    mActivity.setTrackState(TrackState.TRACK_NO_GPS);
                }
            }

            checkTrackState(mActivity.getTrackState());
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // While the fragment is hidden, checkLocationTimer defers its low-signal alert rather than
        // showing it.
        mVisibilityManager.setIsVisible(false);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Both timers are cancelled so that no tick reaches a destroyed fragment.
        if (checkLocationTimer != null) {
            checkLocationTimer.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        // The map fragment is held by the child FragmentManager and goes with this fragment; this
        // removes one only if the activity's FragmentManager holds it. A commit after state is
        // saved throws, which is why failures are swallowed.
        try {
            SupportMapFragment f = (SupportMapFragment) getBaseActivity().getSupportFragmentManager().findFragmentById(R.id.mapFragment);
            if (f != null) {
                getBaseActivity().getSupportFragmentManager().beginTransaction().remove(f).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onServiceBinded (TrackState trackState) {
        // The sport icon is set here, once the activity can report its sport.
        mImageViewSport.setImageResource(mActivity.getSport().getImageResource());

        // Applies the state held back from onResume once, and only if it differs from the
        // service's state and no run has begun, as onResume does with a bound service. Clearing it
        // afterwards keeps a later bind from applying it again.
        if (mTrackState != null && mTrackState != trackState && trackState.compareTo(TrackState.COUNTDOWN) < 0) {
            mActivity.setTrackState(mTrackState);
            checkTrackState(mTrackState);
            mTrackState = null;
        }
    }

    public void awaitPlay () {
        mButtonStartPause.setVisibility(View.VISIBLE);
        mButtonStartPause.setEnabled(true);
    }

    /**
     * The countdown's TimerTask posts this method to the UI thread. The run timer first fires 1 s
     * after start and adds one second per unpaused tick: after 65 such ticks mCurrentTime is 65,
     * and TrackingUtils.parseTime formats that for the duration view.
     */
    public void startRun () {
        mActivity.setTrackState(TrackState.TRACK_RUN);
        showRunPauseButon();
        // The countdown's timer is stopped before the run's timer takes its place.
        mTimer.cancel();
        mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (!isPaused) {
                            mCurrentTime++;

                            final String time = TrackingUtils.parseTime(mCurrentTime);
                            getBaseActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mTextViewDuration.setText(time);
                                }
                            });
                        }
                    }
                }, 1000, 1000);
    }

    /**
     * Setting mRunStarted makes later presses of the run/pause button toggle pause instead of
     * starting another countdown.
     */
    public void showRunPauseButon () {
        mButtonStartPause.setClickable(true);
        mButtonStartPause.setBackgroundResource(R.drawable.ic_track_pause);
        mRunStarted = true;
    }

    /**
     * Clearing isPaused lets the run timer and helperChanged count again. The stop button is
     * hidden, so a run can be stopped only while it is paused.
     */
    public void goToRunMode () {
        isPaused = false;
        mButtonStop.setVisibility(View.GONE);
        mButtonStartPause.setBackgroundResource(R.drawable.ic_track_pause);
        mActivity.setTrackState(TrackState.TRACK_RUN);
    }

    /**
     * The stop button is offered only here, without its progress bar, and the button icon switches
     * to the run image.
     */
    public void goToPauseMode () {
        mActivity.setTrackState(TrackState.TRACK_PAUSE);
        mButtonStop.setVisibility(View.VISIBLE);
        mButtonStop.getProgressBar().setVisibility(View.GONE);
        mButtonStartPause.setBackgroundResource(R.drawable.ic_track_run);
        isPaused = true;
    }

    /**
     * "Volver" sets destroyService on the activity and finishes it. The positive button opens the
     * system location settings, and onResume checks the provider again when the user comes back.
     */
    private void showGPSDisabledAlertToUser(){
        WFragmentDialog alert = new WFragmentDialog.Builder()
                .message("Para el seguimiento de ruta debes habilitar el GPS. Deseas habilitarlo ahora?")
                .cancelable(false).negativeText("Volver").negativeClickListener(new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mActivity.destroyService = true;
                        dialogInterface.cancel();
                        getActivity().finish();
                    }
                })
                .postivetext("Habilitar GPS")
                .positiveClickListener(new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int id){
                        dialog.cancel();
                        Intent callGPSSettingIntent = new Intent(
                                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(callGPSSettingIntent);
                    }
                })
                .create();
        alert.show(getBaseActivity().getSupportFragmentManager(), "showGPS");
    }

    /**
     * "Esperar" restarts checkLocationTimer for another 15 s; "Volver" leaves the screen in the
     * same way as the GPS-disabled alert.
     */
    private void lowGPSSingalAlertToUser(){
        WFragmentDialog alert = new WFragmentDialog.Builder()
                .message("La señal GPS es muy débil y no se encuentra localización.")
                .cancelable(false).negativeText("Volver").negativeClickListener(new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mActivity.destroyService = true;
                        dialogInterface.cancel();
                        getActivity().finish();
                    }
                })
                .postivetext("Esperar")
                .positiveClickListener(new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int id){
                        checkLocationTimer.start();
                        dialog.cancel();
                    }
                })
                .create();
        alert.show(getBaseActivity().getSupportFragmentManager(), "lowGPS");
    }

    /**
     * The map fragment is looked up in the child FragmentManager. If getMap still returns null,
     * mMap stays null and the next onResume tries again.
     */
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {
            mMapFragment = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapFragment));
            mMap = mMapFragment.getMap();
            // Check if we were successful in obtaining the map.
            if (mMap != null) {
                setUpMap();
            }
        }
    }

    /**
     * Hides the zoom and my-location buttons but keeps the my-location layer on the map.
     */
    private void setUpMap () {
        mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.setMyLocationEnabled(true);
    }

    /**
     * setShowLowGPSSingalAlertToUser marks the alert as pending, and the next setIsVisible(true)
     * shows it once and clears the mark.
     */
    public class VisibilityManager {

        private boolean mIsVisible = false;
        private boolean mShowLowGPSSingalAlertToUser = false;
        public void setIsVisible (boolean visible) {
            mIsVisible = visible;
            if (mIsVisible && mShowLowGPSSingalAlertToUser) {
                mShowLowGPSSingalAlertToUser = false;
                lowGPSSingalAlertToUser();
            }
        }
        public boolean getIsVisible () {
            return mIsVisible;
        }

        public void setShowLowGPSSingalAlertToUser (boolean b) {
            mShowLowGPSSingalAlertToUser = true;
        }
    }

    /**
     * Records that a heart-rate monitor is connected and switches the heart-rate icon.
     */
    private void bluetoothConnected () {
        mBluetoothConnected = true;
        mImageViewHeartRate.setImageResource(R.drawable.ic_track_heartrate);
    }

    /**
     * Shows a toast each time it finds no map; locationChanged calls it on every location event.
     */
    private boolean checkReady () {
        boolean ready = false;
        if (mMap == null) {
            Toast.makeText(getActivity(), "El mapa no esta listo", Toast.LENGTH_SHORT).show();
        } else {
            ready = true;
        }
        return ready;
    }

    /**
     * Turns a state into UI actions; any state without a case here does nothing. TRACK_RUN and
     * TRACK_PAUSE call showRunPauseButon first, so a screen resumed in the middle of a run treats
     * the next press as a toggle.
     */
    private void checkTrackState (TrackState trackState) {
        switch (trackState) {
            case NO_GPS:
                showGPSDisabledAlertToUser();
                break;
            case AWAITING_GPS:
                if (!isLocationTimerRunning) {
                    isLocationTimerRunning = true;
                    checkLocationTimer.start();
                }
                break;
            case AWAITING_PLAY:
                awaitPlay();
                break;
            case TRACK_RUN:
                showRunPauseButon();
                goToRunMode();
                break;
            case TRACK_NO_GPS:
                goToPauseMode();
                showGPSDisabledAlertToUser();
                break;
            case TRACK_PAUSE:
                showRunPauseButon();
                goToPauseMode();
                break;
        }
    }

    @Override
    public void onGpsStatusChanged(int event) {
        switch (event) {
            case GpsStatus.GPS_EVENT_FIRST_FIX:
                mGPSSignalReceived = true;
                break;
        }
    }

    /**
     * Runs for 15 s and ticks every second while waiting for a fix. Example: a fix reported at 4 s
     * is seen at the next tick, which enables play, fetches the weather if none is held yet, and
     * cancels the timer.
     */
    private CountDownTimer checkLocationTimer = new CountDownTimer(15000, 1000) {
        public void onTick(long millisUntilFinished) {
            isLocationTimerRunning = true;
            if (mGPSSignalReceived) {
                // Only raises the state to AWAITING_PLAY; a state already at or past it is left as
                // it is.
                if (mActivity.getTrackState().compareTo(TrackState.AWAITING_PLAY) < 0) {
                    mActivity.setTrackState(TrackState.AWAITING_PLAY);
                }
                awaitPlay();
                if (mActivity.getWeatherInfo() == null) {
                    getWeather();
                }
                // After this cancel onFinish does not run, so isLocationTimerRunning stays true.
                cancel();
            }
        }

        // With no fix after 15 s, the low-signal alert shows now or waits until the screen is
        // visible. isLocationTimerRunning then stays true, so only "Esperar" restarts the timer.
        // The weather is requested either way if none is held.
        public void onFinish() {
            if (!mGPSSignalReceived) {
                if (mVisibilityManager.getIsVisible()) {
                    lowGPSSingalAlertToUser();
                } else {
                    mVisibilityManager.setShowLowGPSSingalAlertToUser(true);
                }
            } else {
                isLocationTimerRunning = false;
            }
            if (mActivity.getWeatherInfo() == null) {
                getWeather();
            }
        }
    };

    /**
     * Requests the weather through the activity's spice manager. When a last known location is
     * available, it also sends a location update at high priority. The weather request uses the
     * same 14,400,000 ms expiry.
     */
    private void getWeather () {
        NotificationRequest.Weather weatherRequest = new NotificationRequest.Weather();
        // Low priority for the weather against high for the location update.
        weatherRequest.setPriority(SpiceRequest.PRIORITY_LOW);
        RequestHandler<WeatherInfo.RestResponse> weatherHandler = new RequestHandler.Builder<WeatherInfo.RestResponse>()
                                                                        .activity(getBaseActivity())
                                                                        .request(weatherRequest)
                                                                        .ignoreLoading(true)
                                                                        .listener(new RequestHandler.RestListener<WeatherInfo.RestResponse>() {
                                                                            @Override
                                                                            public void onSuccess(WeatherInfo.RestResponse data) {
                                                                                // With no payload, no weather is stored, so a later
                                                                                // check requests it again. The activity null check
                                                                                // covers a fragment that is already detached.
                                                                                if (data.getPayLoad() != null) {
                                                                                    WeatherInfo weatherInfo = new WeatherInfo();
                                                                                    weatherInfo.setHumidity(data.getPayLoad().getHumidity());
                                                                                    weatherInfo.setStatus(data.getPayLoad().getStatus());
                                                                                    weatherInfo.setTemperature(data.getPayLoad().getTemperature());
                                                                                    TrackingActivity activity = (TrackingActivity) getBaseActivity();
                                                                                    if (activity != null) {
                                                                                        activity.setWeatherInfo(weatherInfo);
                                                                                    }
                                                                                }
                                                                            }
                                                                        })
                                                                        .create();

        LocationManager locationManager = (LocationManager)getBaseActivity().getSystemService(Context.LOCATION_SERVICE);
        // Only the network provider is asked, then the passive one; the GPS provider is not
        // consulted.
        Location androidLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (androidLocation == null) {
            androidLocation = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        }

        if (androidLocation != null) {
            com.velvarel.data.pojo.Location velvarelLocation = new com.velvarel.data.pojo.Location();
            velvarelLocation.setLatitude(androidLocation.getLatitude());
            velvarelLocation.setLongitude(androidLocation.getLongitude());
            NotificationRequest.UpdateLocation updateLocationRequest = new NotificationRequest.UpdateLocation(velvarelLocation);
            updateLocationRequest.setPriority(SpiceRequest.PRIORITY_HIGH);
            RequestHandler<Model.RestResponse> updateLocationHandler = new RequestHandler.Builder<Model.RestResponse>()
                    .activity(getBaseActivity())
                    .request(updateLocationRequest)
                    .ignoreLoading(true)
                    .listener(new RequestHandler.RestListener<Model.RestResponse>() {
                        @Override
                        public void onSuccess(Model.RestResponse data) {
                        }
                    })
                    .create();
            // cached for four hours
            getBaseActivity().getSpiceManager().execute(updateLocationRequest, updateLocationRequest.getCacheKey(), 14400000L, updateLocationHandler);
        }

        getBaseActivity().getSpiceManager().execute(weatherRequest, weatherRequest.getCacheKey(), 14400000L, weatherHandler);
    }

    private void generatePolylineOptions () {
        mPolylineOptions = new PolylineOptions();
        // The top byte of the ARGB value is alpha: 0xaa is 170 of 255, so the route line is partly
        // transparent.
        mPolylineOptions.color(0xaad0536c);
    }

    /**
     * Both overloads append to the same options, so the route stays one continuous line.
     */
    private PolylineOptions getPolylineOptions (LatLngAlt location) {
        if (mPolylineOptions == null) {
            generatePolylineOptions ();
        }
        mPolylineOptions.add(TrackingUtils.toLatLng(location));
        return mPolylineOptions;
    }

    private PolylineOptions getPolylineOptions (double latitude, double longitude) {
        if (mPolylineOptions == null) {
            generatePolylineOptions ();
        }
        mPolylineOptions.add(new LatLng(latitude, longitude));
        return mPolylineOptions;
    }

    @Subscribe
    public void locationChanged (Location location) {
        // Moves the camera to each fix at zoom 18 when the map exists, and the event counts as a
        // GPS signal even without a map.
        final CameraUpdate camUpdate = CameraUpdateFactory.newLatLngZoom(TrackingUtils.toLatLng(location), 18);
        if (checkReady()) {
            mMap.animateCamera(camUpdate);
        }
        mGPSSignalReceived = true;
    }

    @Subscribe
    public void helperChanged (TrackingHelper helper) {
        mGPSSignalReceived = true;
        if (mRunStarted && !isPaused) {
                // clear() removes every overlay, so the whole polyline built so far is added
                // again. It grows by one point per event, also while the map is missing.
                PolylineOptions po = getPolylineOptions(helper.getmLat(), helper.getmLng());
                if (mMap != null) {
                    mMap.clear();
                    mMap.addPolyline(po);
                }

                float cal = helper.getTotalCaloriesBurnt();
                // Calories are floored and then cast, so 123.9 is shown as 123.
                cal = (float) Math.floor(cal);

                mTextViewCalories.setText("" + (int) cal);

                float speed = helper.getAverageSpeed();
                // Speeds are shown as pace: seconds per kilometre, truncated to whole seconds by
                // the int cast and then formatted as a duration.
                String spd = TrackingUtils.getDurationString((int) TrackingUtils.toSecondsPerKilometer(speed));
                mTextViewAverageSpeed.setText(spd);
                spd = TrackingUtils.getDurationString((int) TrackingUtils.toSecondsPerKilometer(helper.getmMaxSpeed()));
                mTextViewMaxSpeed.setText(spd);

                String km = TrackingUtils.parseDistance(helper.getTotalDistance());
                mTextViewDistance.setText("" + km);
        }
    }

}
