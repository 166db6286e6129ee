/*
 * Lets the user rate mind and body on two sliders, restoring the last saved ratings and saving new
 * ones to shared preferences under "feelMind" and "feelBody". Views are bound in onCreateView, and
 * the restore runs 400 ms after the view exists through a Handler. Continue writes both positions
 * and then pops this fragment off the back stack. The action bar's up arrow is switched on in
 * onResume and off again in onDestroy.
 */
package com.velvarel.app.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.velvarel.app.R;
import com.velvarel.app.session.SessionConstants;
import com.velvarel.core.fragments.BaseFragment;
import com.velvarel.core.utils.SharedPreferencesUtils;
import com.velvarel.core.views.widget.WTextView;
import com.velvarel.core.views.widget.WValuationSlider;

public class FeelFragment extends BaseFragment implements SessionConstants
{
	@InjectView(R.id.shared_feel_hi) TextView mTextViewHi;
	@InjectView(R.id.feel_sliderMind) WValuationSlider mMindSlider;
	@InjectView(R.id.feel_sliderBody) WValuationSlider mBodySlider;
	@InjectView(R.id.shared_feel_buttonContinue) WTextView mButtonContinue;
	Handler handler = new Handler();

	/**
	 * Reads the stored ratings on the main thread and moves the sliders. It depends on the sliders
	 * having been injected, which onCreateView does before onViewCreated posts this runnable.
	 */
	Runnable runnable = new Runnable()
	{
		@Override
		public void run ()
		{
			int bodyLastValue = SharedPreferencesUtils.getPreferenceInt(getBaseActivity(), "feelBody");
			int mindLastValue = SharedPreferencesUtils.getPreferenceInt(getBaseActivity(), "feelMind");
			mBodySlider.setPosition(bodyLastValue);
			mMindSlider.setPosition(mindLastValue);
		}
	};

	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Needed so that onOptionsItemSelected receives the action bar home item.
		setHasOptionsMenu(true);
	}

	@Override
	public boolean onOptionsItemSelected (MenuItem item)
	{
		switch (item.getItemId())
		{
			// Home goes back through the activity but still falls through to super, and the result
			// of super is what is returned.
			case android.R.id.home:
				getBaseActivity().onBackPressed();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public View onCreateView (LayoutInflater inflater,
							  ViewGroup container,
							  Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.shared_feel_fragment, container, false);
		Views.inject(this, rootView);
		mButtonContinue.setText("Aceptar");
		mBodySlider.setValuationListener(new WValuationSlider.OnValuationChangedListener()
		{
			@Override
			public void onValuationChanged (WValuationSlider slider, int value)
			{
				// Continue is enabled only while both sliders report a valid position. Each
				// listener checks the slider that changed plus the other one.
				mButtonContinue.setEnabled(slider.isInValidPosition() && mMindSlider.isInValidPosition());
			}
		});
		mMindSlider.setValuationListener(new WValuationSlider.OnValuationChangedListener()
		{
			@Override
			public void onValuationChanged (WValuationSlider slider, int value)
			{
				mButtonContinue.setEnabled(slider.isInValidPosition() && mBodySlider.isInValidPosition());
			}
		});
		return rootView;
	}

	@Override
	public void onResume ()
	{
		super.onResume();
		getBaseActivity().getSupportActionBar().setHomeButtonEnabled(true);
		getBaseActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void onViewCreated (View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// The restore is posted with a delay rather than run here. onDestroy removes it if it has
		// not fired yet.
		handler.postDelayed(runnable, 400);
	}

	@Override
	public void onDestroy ()
	{
		super.onDestroy();
		handler.removeCallbacks(runnable);
		// Turns the up arrow back off so that the screen shown after this one does not keep it.
		getBaseActivity().getSupportActionBar().setHomeButtonEnabled(false);
		getBaseActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(false);
	}

	@OnClick(R.id.shared_feel_buttonContinue)
	public void continueCurrentSession ()
	{
		int iMind = mMindSlider.getPosition();
		int iBody = mBodySlider.getPosition();
		// Both positions are written before popBackStack, so the next time this screen opens, the
		// runnable restores these values.
		SharedPreferencesUtils.setPreferenceInt(getBaseActivity(), "feelMind", iMind);
		SharedPreferencesUtils.setPreferenceInt(getBaseActivity(), "feelBody", iBody);
		getFragmentManager().popBackStack();
	}

	@OnClick(R.id.buttonHome)
	void goBackHome (View view)
	{
		getBaseActivity().onBackPressed();
	}

}
