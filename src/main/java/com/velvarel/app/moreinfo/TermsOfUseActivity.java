/*
 * Hosts the terms-of-use screen: setContentFragment swaps a new TermsOfUseFragment, with no
 * arguments set, into w_fragment_container and commits.
 */
package com.velvarel.app.moreinfo;

import android.support.v4.app.Fragment;

import com.velvarel.app.R;
import com.velvarel.core.activities.FragmentMenuActivity;

public class TermsOfUseActivity extends FragmentMenuActivity {

    public void setContentFragment() {
        Fragment fragment = new TermsOfUseFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.w_fragment_container, fragment).commit();
    }
}
