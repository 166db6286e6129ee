/*
 * Shows the effort-rating screen for a finished session. setContentFragment puts
 * TrackingEffortFragment in the container, and getHelper decodes, on first use, the TrackingHelper
 * passed as JSON in the "helper" intent extra, then caches it. The Back button always asks for
 * confirmation first, and only the negative button closes the screen.
 */
package com.velvarel.app.tracking.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.velvarel.app.R;
import com.velvarel.app.tracking.TrackingHelper;
import com.velvarel.app.tracking.screens.TrackingEffortFragment;
import com.velvarel.core.activities.FragmentMenuActivity;
import com.velvarel.core.dialogs.WFragmentDialog;

public class TrackingValorationActivity extends FragmentMenuActivity{

    /**
     * Package-private cache filled by getHelper on first use or replaced through setHelper.
     */
    TrackingHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public TrackingHelper getHelper() {

        // Decoding runs only while the cache is null, so a helper stored through setHelper is
        // never overwritten by the intent extra.
        if(mHelper == null){
            String str = getIntent().getStringExtra("helper");
            Log.e("TrackingValorationActivity",str);
            Gson gson = new Gson();
            mHelper = gson.fromJson(str, TrackingHelper.class);
        }
        return mHelper;
    }

    /**
     * Replaces the cached helper; later getHelper calls return this object instead of the intent
     * data.
     */
    public void setHelper(TrackingHelper mHelper) {
        this.mHelper = mHelper;
    }

    // ************************************************** BACK BUTTON PRESSED ************************************************** //

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; the dialog decides.
        leavingTrackingSessionAlertToUser();
    }

    private void leavingTrackingSessionAlertToUser() {

        WFragmentDialog warningAlert = new WFragmentDialog.Builder()
                .message("Descartar seguimiento y salir?")
                .cancelable(true)
                .negativeText("Salir")
                .negativeClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only finishes this activity; this screen has no service binding to
                        // release.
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

        // Reuses the "leaveTracking" tag that the map screen's dialogs also use.
        warningAlert.show(getSupportFragmentManager(), "leaveTracking");
    }

    @Override
    public void setContentFragment() {
        // Added without a tag, unlike the map screen's fragment.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.w_fragment_container, new TrackingEffortFragment())
                .commit();
    }
}
