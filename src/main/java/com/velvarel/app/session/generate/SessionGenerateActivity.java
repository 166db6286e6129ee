/*
 * Hosts the session-generation screen: it places a fresh SessionGenerateFragment in the shared
 * fragment container and closes itself when the toolbar's home button is pressed.
 */
package com.velvarel.app.session.generate;

import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.velvarel.app.R;
import com.velvarel.core.activities.FragmentMenuActivity;

public class SessionGenerateActivity extends FragmentMenuActivity {

    @Override
    public void setContentFragment() {
        Fragment fragment = new SessionGenerateFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.w_fragment_container, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res;
        switch (item.getItemId()) {
            // The home (up) item simply finishes this activity; every other item falls through to
            // the base class.
            case android.R.id.home:
                finish();
                res = true;
                break;
            default:
                res = super.onOptionsItemSelected(item);
                break;
        }
        return res;
    }
}
