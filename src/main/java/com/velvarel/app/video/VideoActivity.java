/*
 * Hosts the video player screen. It locks the window to landscape fullscreen with the screen kept
 * on, and sets up a blank-titled action bar with an up button. On a first start it places a
 * VideoFragment in the container. The up button is routed through back handling, and finish() asks
 * the fragment to set the activity result before closing.
 */
package com.velvarel.app.video;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import com.velvarel.app.R;
import com.velvarel.core.activities.BaseActivity;

public class VideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.w_activity_fragment_menu);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        // Keeps the display awake for as long as this window is shown during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        // An empty title leaves only the icon, logo and up arrow in the action bar.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_launcher);
        getSupportActionBar().setLogo(R.drawable.icon_velvarel);
        // A restored fragment keeps its playback position, so it is not replaced.
        if (savedInstanceState == null) {
            setContentFragment();
        }
    }

    public void setContentFragment() {
        // A fresh fragment is created on a first start; it reads its video id from this activity's
        // intent.
        VideoFragment fragment = new VideoFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.w_fragment_container, fragment)
                .commit();
    }

    @Override
    public void finish() {
        ((VideoFragment) getSupportFragmentManager().findFragmentById(R.id.w_fragment_container)).setResult();
        super.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean result;
        switch (item.getItemId()) {
        // The up arrow is handled as a back press rather than as navigation to a parent screen.
        case android.R.id.home:
            onBackPressed();
            result = true;
            break;
        default:
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
