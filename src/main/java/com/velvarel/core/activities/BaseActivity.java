/*
 * Base activity that owns one spice manager per instance for REST calls, started in onStart and
 * stopped in onStop alongside analytics activity tracking.
 */
package com.velvarel.core.activities;

import android.support.v7.app.ActionBarActivity;

import com.google.analytics.tracking.android.EasyTracker;
import com.velvarel.core.rest.spice.WSpiceManager;
import com.velvarel.rest.service.VelvarelRestService;

public abstract class BaseActivity extends ActionBarActivity {

	private WSpiceManager spiceManager = new WSpiceManager(VelvarelRestService.class);

	@Override
	protected void onStart() {
		EasyTracker.getInstance(this).activityStart(this);
		spiceManager.start(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		EasyTracker.getInstance(this).activityStop(this);
		if (spiceManager.isStarted()) {
			spiceManager.shouldStop();
		}
		super.onStop();
	}

	public WSpiceManager getSpiceManager() {
		return spiceManager;
	}

	/**
	 * Returns the runtime subclass's simple name, not "BaseActivity".
	 */
	public String TAG() {
		return getClass().getSimpleName();
	}
}
