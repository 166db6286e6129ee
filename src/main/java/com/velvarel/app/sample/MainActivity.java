/*
 * Activity that shows the sample screen. setContentFragment swaps a new Fragment1 into the
 * w_fragment_container view in a committed transaction, and TAG returns the activity's class name
 * relative to its package.
 */
package com.velvarel.app.sample;

import com.velvarel.app.R;
import com.velvarel.core.activities.FragmentMenuActivity;
import com.velvarel.rest.request.AccountRequest;
import com.velvarel.rest.request.SessionRequest;

public class MainActivity extends FragmentMenuActivity {

	AccountRequest.Login loginRequest = new AccountRequest.Login("demo.user2@mail.example", "PASSWORD",
			"2.0", "VELVAREL");

	SessionRequest.Current currentSessionRequest = new SessionRequest.Current();

	@Override
	public void setContentFragment() {
		getSupportFragmentManager().beginTransaction().replace(R.id.w_fragment_container, new Fragment1()).commit();
	}

	@Override
	public String TAG() {
		return getLocalClassName();
	}
}
