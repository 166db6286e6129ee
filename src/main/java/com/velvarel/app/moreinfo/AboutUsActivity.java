/*
 * Hosts the about-us screen: setContentFragment puts a new AboutUsFragment into the
 * w_fragment_container view through a fragment replace transaction.
 */
package com.velvarel.app.moreinfo;

import android.support.v4.app.Fragment;

import com.velvarel.app.R;
import com.velvarel.core.activities.FragmentMenuActivity;

public class AboutUsActivity extends FragmentMenuActivity {

    public void setContentFragment() {
        Fragment fragment = new AboutUsFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.w_fragment_container, fragment).commit();
    }
}
