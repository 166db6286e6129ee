/*
 * Hosts the session summary screen: when the base activity asks for its content, it puts a new
 * SessionSummaryFragment into the shared fragment container.
 */
package com.velvarel.app.session.summary;

import com.velvarel.app.R;
import com.velvarel.core.activities.FragmentMenuActivity;

public class SessionSummaryActivity extends FragmentMenuActivity {
    @Override
    public void setContentFragment() {
        SessionSummaryFragment fragment = new SessionSummaryFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.w_fragment_container, fragment).commit();
    }
}
