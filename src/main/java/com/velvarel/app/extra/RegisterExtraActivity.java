/*
 * Hosts the extra-activity registration form, and the home action closes the screen.
 */
package com.velvarel.app.extra;

import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.velvarel.app.R;
import com.velvarel.core.activities.FragmentMenuActivity;

public class RegisterExtraActivity  extends FragmentMenuActivity {

	@Override
	public void setContentFragment() {
		Fragment f = new RegisterExtraFragment();
		// The date picker finds the form by this container id, so the fragment must stay in it.
		getSupportFragmentManager().beginTransaction().replace(R.id.w_fragment_container, f).commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
