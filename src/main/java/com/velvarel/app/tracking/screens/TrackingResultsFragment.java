/*
 * Final tracking screen: it reads the finished session from the TrackingActivity's TrackingHelper,
 * fills a summary panel, draws the recorded route on a map, and submits the session on confirm.
 * onCreate fetches the helper and route polyline first, so onCreateView and onResume can read
 * them. onCreateView reuses one cached root view. onResume looks up the child map fragment, zooms
 * to the first route point and adds the polyline. valorateTracking builds a TrackingEntity from
 * the helper, runs it through the activity's SpiceManager, and on success returns to HomeActivity.
 */
package com.velvarel.app.tracking.screens;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.OnClick;
import butterknife.Views;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;
import com.velvarel.app.R;
import com.velvarel.app.home.HomeActivity;
import com.velvarel.app.tracking.TrackingHelper;
import com.velvarel.app.tracking.TrackingUtils;
import com.velvarel.app.tracking.activities.TrackingActivity;
import com.velvarel.app.tracking.activities.TrackingMapActivity;
import com.velvarel.core.enums.Weather;
import com.velvarel.core.fragments.BaseFragment;
import com.velvarel.core.rest.RequestHandler;
import com.velvarel.data.common.Model;
import com.velvarel.data.entities.TrackingEntity;
import com.velvarel.data.pojo.LatLngAlt;
import com.velvarel.data.pojo.WeatherInfo;
import com.velvarel.rest.codes.ErrorCode;
import com.velvarel.rest.request.TrackingRequest;

import java.util.List;

/**
 * Of the listener callbacks implemented, only onMarkerClick does any work; the others are empty.
 */
public class TrackingResultsFragment extends BaseFragment implements GooglePlayServicesClient.OnConnectionFailedListener, GooglePlayServicesClient.ConnectionCallbacks, GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener
{

    private LinearLayout mHeader, mBody, mFooter;
    /**
     * Set in onCreate; the other methods read all session data through mHelper, so the host must
     * be a TrackingActivity.
     */
    private TrackingActivity mActivity;
    private TrackingHelper mHelper;
    /**
     * Google Map stuff
     */
    private GoogleMap mMap;
    private SupportMapFragment mMapFragment;
    private int mErrorState = -1;

    private static final String TAG =  "TrackResultsFragment";

    private TextView mTextViewDuration, mTextViewDistance, mTextViewAverageSpeed, mTextViewMaxSpeed, mTextViewAvHeartRate,
    mTextViewCalories, mTextViewEffort, mTextViewTerrain, mTextViewTemp;
    private ImageView mImageViewWeather, mImageViewHeartRate, mImageViewSport;

    /**
     * Route fetched from the helper in onCreate; onResume zooms to its first point and draws it.
     */
    private PolylineOptions  mPolylineOptions;
    private List<LatLngAlt> mLocationList;


    @OnClick(R.id.trackingResult_confirm)
    void valorateTracking(){

        TrackingEntity entity = new TrackingEntity();

        // Average and maximum heart rate are both sent as -1; no helper value is read for them.
        entity.setAvgHR(-1);
        entity.setAvgSpeed(mHelper.getAverageSpeed());
        entity.setEffort(mHelper.getEffort());
        entity.setKcal(mHelper.getTotalCaloriesBurnt());
        entity.setMaxHR(-1);
        entity.setMaxSpeed(mHelper.getmMaxSpeed());
        entity.setMeters(mHelper.getTotalDistance());
        entity.setNotes(mHelper.getNotes());
        entity.setSource("FREE");
        entity.setSurface(mHelper.getTerrain().getKey());
        // The total time is narrowed to int, so any fraction is dropped.
        entity.setTime((int) mHelper.getTotalTime());
        entity.setTrackPoints(mHelper.getLocationFeedback());
        entity.setType(mHelper.getSport().getKey());
        entity.setWeather(mHelper.getWeather());

        TrackingRequest.Feedback feedbackRequest = new TrackingRequest.Feedback(entity);
        // The handler carries the activity, one error message for every error code, and a success
        // message; onSuccess runs only for a successful response.
        RequestHandler<Model.RestResponse> handler = new RequestHandler.Builder<Model.RestResponse>()
                .activity(getBaseActivity())
                .request(feedbackRequest)
                .errorMessage(ErrorCode.ANY, "No se ha podido realizar la valoración, vuelve a intentarlo")
                .successMessage("Valoración realizada")
                .listener(new RequestHandler.RestListener<Model.RestResponse>()
                {
                    @Override
                    public void onSuccess(Model.RestResponse data)
                    {
                        Intent intent = new Intent(getBaseActivity(), HomeActivity.class);
                        // CLEAR_TOP drops the activities above an existing HomeActivity.
                        // destroyService is set on the host just before it starts the intent.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ((TrackingMapActivity)mActivity).destroyService = true;
                        mActivity.startActivity(intent);
                    }
                })
                .create();
        // execute runs the request and reports back through handler.
        getBaseActivity().getSpiceManager().execute(feedbackRequest, handler);

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // mActivity, mHelper and mPolylineOptions are read once here and shared by onCreateView,
        // onResume and valorateTracking.
        mActivity = (TrackingActivity)getActivity();
        mHelper = mActivity.getTrackingHelper();

        mPolylineOptions  = mHelper.getPolylineOptions();
    }

    @Override
    public void onDestroy()
    {
        try
            {
                // Removes the map fragment if present. Any exception is printed and swallowed, so
                // super.onDestroy still runs.
                SupportMapFragment f = (SupportMapFragment)getFragmentManager().findFragmentById(R.id.mapResultFragment);
                if(f != null)
                    getFragmentManager().beginTransaction().remove(f).commit();
            }catch (Exception e){
                e.printStackTrace();
            }
        super.onDestroy();
    }

    private View mRootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A View can have only one parent, so the cached root is detached from its old container
        // before it is returned again.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null)
                parent.removeView(mRootView);
        }
        try {
            mRootView = inflater.inflate(R.layout.tracking_results_fragment, container, false);
            Views.inject(this, mRootView);
        } catch (InflateException e) {
            /* keep the previously inflated view */
        }
        mHeader = (LinearLayout)mRootView.findViewById(R.id.linearLayoutHeader);
        mBody = (LinearLayout)mRootView.findViewById(R.id.linearLayoutBody);
        mFooter = (LinearLayout)mRootView.findViewById(R.id.linearLayoutFooter);
        /**
         * Linear layout header: toggles body and footer
         */
        mHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the body's visibility is tested; the footer is set the same way. For
                // example, a visible body makes both GONE.
                if(mBody.getVisibility() == View.VISIBLE ){
                    mBody.setVisibility(View.GONE);
                    mFooter.setVisibility(View.GONE);
                }
                else{
                    mBody.setVisibility(View.VISIBLE);
                    mFooter.setVisibility(View.VISIBLE);
                }


            }
        });

        mImageViewWeather = (ImageView)mRootView.findViewById(R.id.imageViewTemp);
        mImageViewHeartRate = (ImageView)mRootView.findViewById(R.id.imageViewHeartRate);
        mImageViewSport = (ImageView)mRootView.findViewById(R.id.imageViewSport);

        mImageViewSport.setImageResource(mHelper.getSport().getImageResource());


        mTextViewDuration = (TextView)mRootView.findViewById(R.id.textViewDuration);
        mTextViewDistance = (TextView)mRootView.findViewById(R.id.textViewDistance);
        mTextViewAverageSpeed = (TextView)mRootView.findViewById(R.id.textViewAverageSpeed);
        mTextViewMaxSpeed = (TextView)mRootView.findViewById(R.id.textViewMaxSpeed);
        mTextViewAvHeartRate = (TextView)mRootView.findViewById(R.id.textViewHeartRate);
        mTextViewCalories = (TextView)mRootView.findViewById(R.id.textViewCalories);
        mTextViewEffort = (TextView)mRootView.findViewById(R.id.textViewEffort);
        mTextViewTerrain =  (TextView)mRootView.findViewById(R.id.textViewTerreno);
        mTextViewTemp = (TextView)mRootView.findViewById(R.id.textViewTemp);
        /**
         * fill textViews with data
         */
        String time = TrackingUtils.parseTime(mHelper.getDuration());
        mTextViewDuration.setText(time);
        String km = TrackingUtils.parseDistance(mHelper.getTotalDistance());
        mTextViewDistance.setText(km+"");



        // Both speeds are shown as pace: each is converted to seconds per kilometre, truncated to
        // whole seconds, then formatted by getDurationString.
        float speed = mHelper.getAverageSpeed();
        String spd = TrackingUtils.getDurationString((int) TrackingUtils.toSecondsPerKilometer(speed));
        mTextViewAverageSpeed.setText(spd);

        spd = TrackingUtils.getDurationString((int)TrackingUtils.toSecondsPerKilometer(mHelper.getmMaxSpeed()));
        mTextViewMaxSpeed.setText(spd);

        float cal = mHelper.getTotalCaloriesBurnt();
        // Floored before the int cast, so 245.9 shows as 245.
        cal = (float)Math.floor(cal);
        mTextViewCalories.setText(""+(int)(cal));

        mTextViewEffort.setText(mHelper.getEffort()+"/10");

        mTextViewTerrain.setText(mHelper.getTerrain().getString());

        WeatherInfo weatherInfo = mHelper.getWeather();
        // Weather is optional; without a WeatherInfo, the icon and temperature views are left
        // unchanged.
        if(weatherInfo != null){
            // The status string maps to a Weather value whose drawable gives the icon. The
            // temperature is truncated, so 18.7 shows as 18º.
            Weather weather = Weather.fromString(weatherInfo.getStatus());
            mImageViewWeather.setImageDrawable(getBaseActivity().getResources().getDrawable(weather.getDrawableId()));
            mTextViewTemp.setText((int)weatherInfo.getTemperature()+"º");
        }
        return mRootView;
    }


    @Override
    public void onResume()
    {
        // Runs first so mMap is set before the camera move and the polyline below.
        setUpMapIfNeeded();
        CameraUpdate camUpdate = null;
        try{
            // Zooms to level 17 on the first route point. An empty route makes get(0) throw, and
            // the catch leaves the camera where it is.
            camUpdate = CameraUpdateFactory.newLatLngZoom(mPolylineOptions.getPoints().get(0), 17);
            Log.d(TAG, ""+mPolylineOptions.getPoints().get(0));
            if(checkReady())mMap.animateCamera(camUpdate);

        }catch (IndexOutOfBoundsException e){}


        if (mMap != null)
            mMap.addPolyline(mPolylineOptions);

        super.onResume();
    }

    private void setUpMapIfNeeded()
    {

        // Runs only until a map is obtained; the fragment is looked up through the child fragment
        // manager.
        if (mMap == null)
        {
            mMapFragment = (SupportMapFragment)getChildFragmentManager()
                    .findFragmentById(R.id.mapResultFragment);
            // getMap can return null; the UI settings are then skipped and the next onResume tries
            // again.
            mMap = mMapFragment.getMap();

            if (mMap != null)
            {
                setUpMap();
            }
        }
    }

    private void setUpMap()
    {
        mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
    }

    /**
     * Bounces the clicked marker for 1500 ms by moving its anchor from a Handler loop that reposts
     * every 16 ms.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {

        final Marker mark = marker;
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final long duration = 1500;

        final Interpolator interpolator = new BounceInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // t falls from 1 to 0 along the bounce curve and is clamped at 0. At elapsed 0, t
                // is 1 and the anchor y is 3.0, lifting the marker two heights above its point.
                // From 1500 ms on, t is 0 and the anchor rests at (0.5, 1.0), which ends the loop.
                float t = Math.max(
                        1 - interpolator
                                .getInterpolation((float) elapsed
                                        / duration), 0);
                mark.setAnchor(0.5f, 1.0f + 2.0f * t);

                if (t > 0.0) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16);
                }

            }
        });


        // Returning false keeps the map's default marker handling alongside the bounce.
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
    }


    /**
     * Returns whether mMap exists, and shows a short toast when it does not.
     */
    private boolean checkReady()
    {
        boolean ready = false;
        if (mMap == null) {
            Toast.makeText(getActivity(), "El mapa no esta listo", Toast.LENGTH_SHORT).show();
        } else {
            ready = true;
        }
        return ready;
    }


}
