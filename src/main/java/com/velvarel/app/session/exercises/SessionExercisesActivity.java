/*
 * Activity that hosts SessionPagerFragment and handles up and back navigation. It is registered on
 * the event bus only between onResume and onPause, so drawer events update mDrawerState only while
 * it is in the foreground. When the drawer is reported open, a back key press is posted to the bus
 * as a KeyPressed event and the default back handling is skipped. Up navigation goes to
 * HomeActivity when the launching intent has VALUATING set to true, and to SessionSummaryActivity
 * otherwise.
 */
package com.velvarel.app.session.exercises;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.squareup.otto.Subscribe;
import com.velvarel.app.R;
import com.velvarel.app.home.HomeActivity;
import com.velvarel.app.session.SessionConstants;
import com.velvarel.app.session.summary.SessionSummaryActivity;
import com.velvarel.app.shared.events.DrawerStateChanged;
import com.velvarel.app.shared.events.KeyPressed;
import com.velvarel.core.activities.FragmentMenuActivity;
import com.velvarel.core.bus.EventBus;

public class SessionExercisesActivity extends FragmentMenuActivity {

    /**
     * Last state received in a DrawerStateChanged event, and 0 until the first event arrives.
     */
    private int mDrawerState;

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void setContentFragment() {
        Fragment f = new SessionPagerFragment();

        getSupportFragmentManager().beginTransaction().replace(R.id.w_fragment_container, f).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:

                boolean onlyValuating = getIntent().getBooleanExtra(SessionConstants.VALUATING, false);

                // Copying the launching intent keeps its extras, including VALUATING, on the up
                // intent, and only the target class is then replaced.
                Intent upIntent = new Intent(getIntent());

                if (onlyValuating) {
                    upIntent.setClass(this, HomeActivity.class);
                } else {
                    upIntent.setClass(this, SessionSummaryActivity.class);
                }

                NavUtils.navigateUpTo(this, upIntent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mDrawerState == DrawerStateChanged.OPENED) {
            EventBus.getInstance().post(new KeyPressed(KeyEvent.KEYCODE_BACK));
            // Returning true consumes the press, so the activity's default back handling does not
            // run while the drawer is open.
            return true;
        } else {
            return super.onKeyDown(keyCode, keyEvent);
        }
    }

    @Subscribe
    public void onDrawerStateChanged(DrawerStateChanged drawerStateChanged) {
        mDrawerState = drawerStateChanged.getState();
    }
}
