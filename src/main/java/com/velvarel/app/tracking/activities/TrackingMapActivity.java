/*
 * Tracking-map screen: shows TrackingMapFragment under a fixed tag and, once the service binds,
 * reads the service state, seeds a new session from the intent's sport and weight when none is
 * running, then passes the state to the fragment through ActivityListener. Back and the home
 * button both go to voluntaryExit, which picks an action from where mTrackState falls in
 * TrackState's declaration order. Before COUNTDOWN it stops the service and returns to sport
 * choice. From COUNTDOWN up to TRACK_STOP it asks whether to cancel, at TRACK_STOP it asks whether
 * to discard, and after TRACK_STOP it just leaves. Stopping the service switches location updates
 * off first.
 */
package com.velvarel.app.tracking.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.velvarel.app.R;
import com.velvarel.app.tracking.enums.TrackState;
import com.velvarel.app.tracking.screens.TrackingMapFragment;
import com.velvarel.core.dialogs.WFragmentDialog;

public class TrackingMapActivity extends TrackingActivity {


    private boolean isBackListenerEnabled;
    /**
     * When true, onDestroy stops the service; onDestroy dereferences the service without a null
     * check, so it should only be set while bound.
     */
    public boolean destroyService = false;

    @Override
    protected void onServiceBinded() {
        // If the remote read fails the state stays NO_SPORT, which leads to seeding a new session
        // below.
        TrackState state = TrackState.NO_SPORT;
        try {
            int nativeState = super.getTrackingService().getTrackState();
            state = TrackState.values()[nativeState];
            // Writes the field directly instead of calling setTrackState, so the action bar is not
            // touched and nothing is sent back to the service.
            mTrackState = state;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (state == TrackState.NO_SPORT) {
            // A missing weight extra defaults to 80; a missing sport extra gives null, which is
            // passed on unchanged.
            int weight = getIntent().getIntExtra("weight", 80);
            String sport = getIntent().getStringExtra("sport");

            try {
                super.getTrackingService().setTrackerHelper(sport, weight);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        try {
            // The tag matches the one given in setContentFragment; if no fragment is found,
            // calling it throws NullPointerException, which the catch below absorbs.
            Fragment f = getSupportFragmentManager().findFragmentByTag("TrackingMapFragment");
            ((TrackingMapActivity.ActivityListener)f).onServiceBinded(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up/home button follows the same exit rules as the back button.
            case android.R.id.home:
                voluntaryExit();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setContentFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.w_fragment_container, new TrackingMapFragment(), "TrackingMapFragment")
                .commit();
    }

    public void destroyService() {

        // Same action and package as the intent that TrackingActivity.onCreate starts and binds.
        Intent service = new Intent("com.velvarel.app.tracking.IAidlTrackingService").setPackage(getPackageName());

        try {
            // Location updates are switched off before stopService. The service ends only once no
            // client is still bound. Without a connection there is no service to ask.
            if (getTrackingService() != null) {
                getTrackingService().enableLocationManager(false);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        stopService(service);
    }

    public void goBack(){
        // Opens a new sport-selection screen; callers finish this activity afterwards.
        Intent intent = new Intent(TrackingMapActivity.this, ChooseSportActivity.class);
        startActivity(intent);
    }

    // ************************************************** BACK BUTTON PRESSED ************************************************** //

    @Override
    public void onBackPressed() {
        voluntaryExit();
    }

    private void voluntaryExit(){

        // compareTo follows declaration order, so any state declared before COUNTDOWN counts as no
        // session started yet and exits without asking.
        if (mTrackState.compareTo(TrackState.COUNTDOWN) < 0) {
            destroyService();
            goBack();
            // The default back handling finishes this activity after the service has been stopped
            // and sport selection opened.
            super.onBackPressed();
        } else if (mTrackState.compareTo(TrackState.COUNTDOWN) >= 0 && mTrackState.compareTo(TrackState.TRACK_STOP) < 0) {
            leavingTrackingSessionAlertToUser();
        } else if (mTrackState.compareTo(TrackState.TRACK_STOP) == 0) {
            discardingTrackingSessionAlertToUser();
        } else if (mTrackState.compareTo(TrackState.TRACK_STOP) > 0) {
            // States declared after TRACK_STOP leave without stopping the service.
            super.onBackPressed();
        }
    }

    private void leavingTrackingSessionAlertToUser() {

        // The negative button performs the exit and the positive one only dismisses, so cancelling
        // the dialog keeps the session running.
        WFragmentDialog warningAlert = new WFragmentDialog.Builder()
                .message("Cancelar seguimiento y volver?")
                .cancelable(true)
                .negativeText("Volver")
                .negativeClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Order: stop the service, open sport selection, then finish, so the next
                        // screen is already started when this one closes.
                        destroyService();
                        goBack();
                        finish();
                        dialogInterface.dismiss();
                    }
                }).postivetext("Continuar")
                .positiveClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create();

        // Both exit dialogs share this tag.
        warningAlert.show(getSupportFragmentManager(), "leaveTracking");
    }

    private void discardingTrackingSessionAlertToUser() {

        // Same layout as the cancel dialog; only the message and the negative label differ.
        WFragmentDialog warningAlert = new WFragmentDialog.Builder()
                .message("Descartar seguimiento y salir?")
                .cancelable(true)
                .negativeText("Salir")
                .negativeClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        destroyService();
                        goBack();
                        finish();
                        dialogInterface.dismiss();
                    }
                }).postivetext("Continuar")
                .positiveClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create();

        warningAlert.show(getSupportFragmentManager(), "leaveTracking");
    }

    @Override
    protected void onDestroy() {

        if (destroyService) {
            Intent service = new Intent("com.velvarel.app.tracking.IAidlTrackingService").setPackage(getPackageName());

            try {
                // Unlike destroyService, this does not check for a null service before calling it.
                getTrackingService().enableLocationManager(false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            stopService(service);
        }

        // The superclass unbinds after stopService, so the service can end once this last client
        // is gone.
        super.onDestroy();
    }

    /**
     * Implemented by the fragment registered under the "TrackingMapFragment" tag, which is told
     * the state read from the service once binding completes.
     */
    public interface ActivityListener {
        void onServiceBinded(TrackState state);
    }
}
