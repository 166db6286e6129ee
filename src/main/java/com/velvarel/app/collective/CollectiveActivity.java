/*
 * Hosts the collective classes screen: the menu activity base asks for its content through
 * setContentFragment, which swaps a new CollectiveFragment into w_fragment_container.
 */
package com.velvarel.app.collective;

import android.support.v4.app.Fragment;

import com.velvarel.app.R;
import com.velvarel.core.activities.FragmentMenuActivity;

public class CollectiveActivity extends FragmentMenuActivity {

    @Override
    public void setContentFragment() {
        Fragment fragment = new CollectiveFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.w_fragment_container, fragment).commit();
    }
}
