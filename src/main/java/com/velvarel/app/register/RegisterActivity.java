/*
 * Hosts the registration flow: it hides the action bar, disables the drawer and places a
 * ChosePartnerFragment in the fragment container as the first step.
 */
package com.velvarel.app.register;

import android.support.v4.app.Fragment;

import com.velvarel.app.R;
import com.velvarel.core.activities.FragmentMenuActivity;

public class RegisterActivity extends FragmentMenuActivity {

    @Override
    public void setContentFragment() {
        getSupportActionBar().hide();
        disableDrawer();
        Fragment fragment = new ChosePartnerFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.w_fragment_container, fragment)
                .commit();
    }
}
