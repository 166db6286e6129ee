package com.velvarel.core.activities;

import android.os.Bundle;

import com.velvarel.core.rest.RequestHandler;
import com.velvarel.core.utils.SharedPreferencesUtils;
import com.velvarel.data.common.Model;
import com.velvarel.rest.codes.ErrorCode;
import com.velvarel.rest.request.AccountRequest;
import com.velvarel.rest.util.RestUtils;

/**
 * Has no UI: onCreate sends logout, clears local state and finishes.
 */
public class LogoutActivity extends BaseActivity {
	
	AccountRequest.Logout logoutRequest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		logoutRequest = new AccountRequest.Logout();
		
		RequestHandler<Model.RestResponse> logoutHandler = new RequestHandler.Builder<Model.RestResponse>()
				.activity(this)
				.errorMessage(ErrorCode.ANY, "Fallo logout")
				.request(logoutRequest)
				.listener(new RequestHandler.RestListener<Model.RestResponse>() {
					
					@Override
					public void onSuccess(Model.RestResponse data) {
						
					}
				})
				.create();
		
		// Local cache, preferences and cookies are cleared right after queuing, without waiting
		// for the response. Any error code shows the same message. Finishing in onCreate skips
		// onStart, so the spice manager is started here or nothing would be sent or cleared.
		getSpiceManager().start(this);
		getSpiceManager().execute(logoutRequest, logoutHandler);
		getSpiceManager().removeAllDataFromCache();
		SharedPreferencesUtils.clearPreferences(this);
		RestUtils.clearCookieStore(this);
		
		finish();
	}
}
