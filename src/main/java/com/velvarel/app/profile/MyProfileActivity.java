/*
 * Hosts the profile screen by placing a MyProfileFragment in w_fragment_container, and holds a
 * UserProfile and a User that callers store and read through plain setters and getters. The
 * toolbar home item is routed to back navigation.
 */
package com.velvarel.app.profile;

import android.view.MenuItem;

import com.velvarel.app.R;
import com.velvarel.core.activities.FragmentMenuActivity;
import com.velvarel.data.entities.wizard.UserProfile;
import com.velvarel.data.pojo.User;

public class MyProfileActivity extends FragmentMenuActivity {

	/**
	 * Kept only in memory; nothing here fills it, so it stays null until setUserProfile is called.
	 */
	UserProfile mProfile;
	User mUser;
	
	@Override
	public void setContentFragment() {
		getSupportFragmentManager().beginTransaction().replace(R.id.w_fragment_container, new MyProfileFragment()).commit();
	}
	
	public UserProfile getUserProfile() {
	    return mProfile;
	}
	
	public User getCurrentUser() {

	    return mUser;
	    
	}
	
	public void setUserProfile(UserProfile profile) {

	    mProfile = profile;
	    
	}
	
	public void setUser(User user) {

	    mUser = user;
	    
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        boolean handled;
        
        // The home (up) item acts like the back button, so a pushed edit screen is popped before
        // the activity itself closes.
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        
        return handled;
        
    }
    
}
