/*
 * Starts the tour by putting a new FeelFragment into the shared container when the base activity
 * asks for its content.
 */
package com.velvarel.app.tour;

import com.velvarel.app.R;
import com.velvarel.core.activities.FragmentMenuActivity;

public class TourActivity extends FragmentMenuActivity {
    @Override
    public void setContentFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.w_fragment_container, new FeelFragment()).commit();
    }

}
