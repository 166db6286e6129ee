/*
 * Hosts the home screen: it places a HomeFragment in the container and hides the action bar's home
 * button. On every resume it asks the server whether this app version needs updating and checks
 * for a stored login cookie. If the cookie store cannot be restored, it opens the login screen and
 * finishes itself. Version results arrive asynchronously through the spice manager and only ever
 * surface as toasts.
 */
package com.velvarel.app.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.widget.Toast;

import com.octo.android.robospice.request.SpiceRequest;
import com.velvarel.app.R;
import com.velvarel.app.login.LoginActivity;
import com.velvarel.core.activities.FragmentMenuActivity;
import com.velvarel.core.rest.RequestHandler;
import com.velvarel.core.rest.impl.BasicErrorHandler;
import com.velvarel.core.utils.VersionUtils;
import com.velvarel.data.common.Model;
import com.velvarel.rest.codes.ErrorCode;
import com.velvarel.rest.request.AccountRequest;
import com.velvarel.rest.util.RestUtils;

public class HomeActivity extends FragmentMenuActivity
{
	@Override
	protected void onStart ()
	{
		super.onStart();
	}

	@Override
	protected void onResume ()
	{
		super.onResume();
		// Applied on every resume. FeelFragment switches these same action bar flags on while it
		// is shown.
		setShouldDisplayHome(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		// The version check is sent before the cookie check, so it goes out even when the activity
		// then redirects to login.
		checkVersionStatus();
		try
		{
			if (!RestUtils.restoreCookieStore(HomeActivity.this))
			{
				Intent intent = new Intent(this, LoginActivity.class);
				// The finish() call that follows removes this activity, so pressing back from
				// login does not return here.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// A NameNotFoundException is only logged. The activity then stays on the home screen
			// without redirecting.
			e.printStackTrace();
		}
	}

	private void checkVersionStatus ()
	{
		AccountRequest.VersionStatus request = new AccountRequest.VersionStatus(VersionUtils.getVersionName(this), "VELVAREL");
		// Low priority, below the greeting request in HomeFragment.
		request.setPriority(SpiceRequest.PRIORITY_LOW);
		RequestHandler<Model.RestResponse> requestHandler = new RequestHandler.Builder<Model.RestResponse>().ignoreLoading(true)
																								.activity(this)
																								.request(request)
																								.listener(
																										new RequestHandler.RestListener<Model.RestResponse>() {
																											@Override
																											public void onSuccess (Model.RestResponse data)
																											{
																												String strMessage = null;
																												// Only FORCE_UPDATE and NEW_AVAILABLE set a message.
																												// Any other status leaves strMessage null, and no
																												// toast is shown.
																												switch (data.getRestInfo().getClientVersionStatus())
																												{
																													case FORCE_UPDATE:
																														strMessage = "Hay una actualización importante disponible, por favor, actualiza velvarel";
																														break;
																													case NEW_AVAILABLE:
																														strMessage = "¡Hay una actualización de velvarel disponible en la tienda!";
																														break;
																												}
																												if (strMessage != null) { Toast.makeText(HomeActivity.this, strMessage, Toast.LENGTH_LONG).show(); }
																											}
																										})
																								.errorHandler(
																										new BasicErrorHandler(this, request) {
																											@Override
																											public void onError (ErrorCode errorCode)
																											{
																												// A forced update can also arrive as an error code.
																												// This override shows a toast only for that code and
																												// shows nothing for any other.
																												if (errorCode == ErrorCode.FORCE_UPDATE)
																												{
																													String strMessage = "Hay una actualización importante disponible, por favor, actualiza velvarel";
																													Toast.makeText(HomeActivity.this, strMessage, Toast.LENGTH_LONG)
																														 .show();
																												}
																											}
																										})
																								.create();
		getSpiceManager().execute(request, requestHandler);
	}

	@Override
	public void setContentFragment ()
	{
		Fragment fragment = new HomeFragment();
		// HomeFragment later replaces the fragment in this same container id with FeelFragment,
		// and popping the back stack brings HomeFragment back.
		getSupportFragmentManager().beginTransaction().replace(R.id.w_fragment_container, fragment).commit();
	}

	@Override
	public boolean onOptionsItemSelected (MenuItem item)
	{
		switch (item.getItemId())
		{
			// Respond to the action bar's Up/Home button
			case android.R.id.home:
				// Returning false leaves the home item unhandled here and skips super.
				return false;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
}
