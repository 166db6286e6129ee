/*
 * Runs the setup wizard. It starts on the first presentation screen and keeps one UserProfile that
 * the screens read through getUserProfile. The profile survives recreation by being saved as JSON
 * and read back before the screens are restored.
 */
package com.velvarel.app.wizard;

import android.os.Bundle;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.velvarel.app.R;
import com.velvarel.app.wizard.screens.PresentationFragment_1;
import com.velvarel.core.activities.FragmentMenuActivity;
import com.velvarel.data.entities.wizard.UserProfile;

public class WizardActivity extends FragmentMenuActivity {

    UserProfile mUserProfile;

    /**
     * A new empty profile exists from construction, before onCreate runs.
     */
    public WizardActivity() {
        mUserProfile = new UserProfile();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A recreated wizard gets back the answers collected so far, before its screens return.
        if (savedInstanceState != null) {
            mUserProfile = new Gson().fromJson(savedInstanceState.getString("profile"), UserProfile.class);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under "profile", the key onCreate reads back with Gson.
        outState.putString("profile", new Gson().toJson(mUserProfile));
    }

    @Override
    public void setContentFragment() {

        PresentationFragment_1 fragment = new PresentationFragment_1();

        // Add the fragment to the 'w_fragment_container' view
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.w_fragment_container, fragment)
                .commit();

    }

    public UserProfile getUserProfile() {
        return mUserProfile;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean result;
        switch (item.getItemId()) {
        case android.R.id.home:
            // The up arrow is handled as a back press.
            super.onBackPressed();
            result = true;
            break;
        default:
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
