/*
 * Hosts the help screen: setContentFragment places a new HelpFragment in the w_fragment_container
 * view through a fragment replace transaction.
 */
package com.velvarel.app.moreinfo;

import android.support.v4.app.Fragment;

import com.velvarel.app.R;
import com.velvarel.core.activities.FragmentMenuActivity;

public class HelpActivity extends FragmentMenuActivity {

    public void setContentFragment() {
        Fragment fragment = new HelpFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.w_fragment_container, fragment).commit();
    }
}
