/*
 * Effort-rating step after a workout, hosted by TrackingActivity. Creating its view sets the
 * activity's state to TRACK_STOP. The slider listener keeps the latest rating and enables confirm
 * only while the slider is in a valid position. Confirming hands the rating to the activity and
 * swaps in TrackingTerrainFragment.
 */
package com.velvarel.app.tracking.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.velvarel.app.R;
import com.velvarel.app.tracking.activities.TrackingActivity;
import com.velvarel.app.tracking.enums.TrackState;
import com.velvarel.core.fragments.BaseFragment;
import com.velvarel.core.views.widget.WTextView;
import com.velvarel.core.views.widget.WValuationSlider;

public class TrackingEffortFragment extends BaseFragment{
	
	@InjectView(R.id.tracking_effort_slider)
	WValuationSlider mSlider;
	
	@InjectView(R.id.tracking_effort_confirm)
	WTextView mButton;
	
	/**
	 * Last rating reported by the slider; it stays 0 until the slider reports a change.
	 */
	private int mValoration;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View rootView = inflater.inflate(R.layout.tracking_effort_fragment,container, false);
		Views.inject(this, rootView);
		
		((TrackingActivity)getActivity()).setTrackState(TrackState.TRACK_STOP);
		
		mSlider.setValuationListener(new WValuationSlider.OnValuationChangedListener() {
			
			@Override
			public void onValuationChanged(WValuationSlider slider, int valoration) {
				// Enablement is recomputed on every change, so moving the slider to an invalid
				// position disables confirm again.
				mButton.setEnabled(slider.isInValidPosition());
				mValoration = valoration;
			}
		});
		
		return rootView;
	}

	@OnClick(R.id.tracking_effort_confirm)
	void goToTerrain(){
		
		TrackingActivity activity = (TrackingActivity) getActivity();
		// The rating is stored on the activity before the fragment is replaced, which is what
		// keeps it.
		activity.setEffort(mValoration);
		
		// Added to the back stack, so back from the terrain screen returns here.
		getBaseActivity().getSupportFragmentManager().beginTransaction()
		.replace(R.id.w_fragment_container, new TrackingTerrainFragment())
		.addToBackStack(null)
		.commit();
	}
	
	
}
