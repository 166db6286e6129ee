/*
 * Sport-selection screen hosted by ChooseSportActivity, to which it casts its activity in several
 * places. It shows every TrackSport as a radio option, records the index of the last tapped sport
 * and enables confirm once the form's groups are all selected. After the view exists it reads the
 * stored wizard state to fetch the user profile, send the user to the wizard, or load the weight
 * from the cached profile. Confirming starts TrackingMapActivity with that weight and the chosen
 * sport key.
 */
package com.velvarel.app.tracking.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.velvarel.app.R;
import com.velvarel.app.tracking.activities.ChooseSportActivity;
import com.velvarel.app.tracking.activities.TrackingMapActivity;
import com.velvarel.app.tracking.enums.TrackSport;
import com.velvarel.app.wizard.WizardActivity;
import com.velvarel.app.wizard.WizardConstants;
import com.velvarel.core.fragments.BaseFragment;
import com.velvarel.core.rest.RequestHandler;
import com.velvarel.core.rest.impl.BasicErrorHandler;
import com.velvarel.core.utils.SharedPreferencesUtils;
import com.velvarel.core.views.widget.WFormLayout;
import com.velvarel.core.views.widget.WTextView;
import com.velvarel.data.entities.wizard.UserProfile;
import com.velvarel.rest.request.ProfileRequest;

import java.util.Random;

public class ChooseSportFragment extends BaseFragment{

	@InjectView(R.id.tracking_chooseSport_bg)
	ImageView						mImageViewBackground;
	
	@InjectView(R.id.tracking_chooseSport_formLayout)
	WFormLayout						mFormLayout;
	
	@InjectView(R.id.tracking_choose_sport_confirm)
	WTextView						mButtonConfirm;
	
	/**
	 * Position in TrackSport.values() of the last sport tapped; it starts at 0, the first
	 * constant.
	 */
	private int activityIndex;
	

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.tracking_choose_sport_fragment, container, false);
		// Must run before the fields below are used, since it assigns the injected views.
		Views.inject(this, rootView);
		
		// Seeded from the clock, it picks one of two background images at random each time the
		// view is created.
		Random rand = new Random(System.currentTimeMillis());
		if(rand.nextBoolean())
			mImageViewBackground.setImageResource(R.drawable.shared_bg_him);
		else
			mImageViewBackground.setImageResource(R.drawable.shared_bg_her);
		
		
		// Section 0 lists the sports in enum order, so an item's index is also its position in
		// TrackSport.values().
		mFormLayout.addSection(TrackSport.values(), WFormLayout.RADIO_BUTTON);
		
		mFormLayout.setOnFormItemClickListener(new WFormLayout.OnFormItemClickListener() {
			
			@Override
			public void onFormItemClick(View view, int section, int index) {
				
				// The button is only enabled here, never disabled again, so it stays usable once
				// every group has a choice.
				if(mFormLayout.areAllGroupsSelected())
					mButtonConfirm.setEnabled(true);
				
				// Only section 0 exists on this screen; any other section index is ignored.
				switch (section) {
				case 0:
					activityIndex = index;
					break;

				default:
					break;
				}
				
			}
		});
		
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// An unknown state fetches the profile, a wizard not done opens it, and a completed one
		// reads the weight from the cached profile. Other values do nothing.
		int status = SharedPreferencesUtils.getPreferenceInt(getBaseActivity(), "did_complete_wizard", WizardConstants.STATE_UNKNOWN);
		
		switch (status) {
		case WizardConstants.STATE_UNKNOWN:
			checkWizardStatus();
			break;
		case WizardConstants.STATE_NOT_DONE:
			goToWizard();
			break;
		case WizardConstants.STATE_COMPLETED:
			setWeight();
			break;
		default:
			break;
		}
	}

	/**
	 * On success, the profile is cached and the flag set to completed together, which setWeight relies on
	 * later. A not-found response marks the wizard as pending and opens it.
	 */
	private void checkWizardStatus() {
		
		ProfileRequest.GetProfile request = new ProfileRequest.GetProfile();
		RequestHandler<UserProfile.RestResponse> handler = new RequestHandler.Builder<UserProfile.RestResponse>()
				.activity(getBaseActivity())
				.request(request).listener(new RequestHandler.RestListener<UserProfile.RestResponse>() {
					@Override
					public void onSuccess(UserProfile.RestResponse data) {
						// The cast happens when the response arrives, so the fragment must still
						// be hosted by ChooseSportActivity then.
						ChooseSportActivity activity = (ChooseSportActivity) getBaseActivity();
						UserProfile profile = data.getPayLoad();
						SharedPreferencesUtils.setPreferenceObject(activity, "profile", profile);
						SharedPreferencesUtils.setPreferenceInt(
								activity,
								"did_complete_wizard",
								WizardConstants.STATE_COMPLETED);
						
						// The weight is cut to an int before it reaches the activity, so 72.9
						// becomes 72.
						activity.setWeight((int)profile.getMeasuresData().getWeight());
					}
				}).errorHandler(new BasicErrorHandler(getBaseActivity(), request) {
					@Override
					public void handleNotFoundError() {
						SharedPreferencesUtils.setPreferenceInt(getBaseActivity(), "did_complete_wizard", WizardConstants.STATE_NOT_DONE);
						goToWizard();
					}
				}).create();

		// The request is sent through the activity's spice manager, and the handler's listener and
		// error handler react to its result.
		getBaseActivity().getSpiceManager().execute(request, handler);
		
	}

	private void goToWizard() {
		
		// Copies the current intent so its extras carry over to WizardActivity, with an added
		// "Class" extra naming ChooseSportActivity.
		Intent intent = new Intent(getBaseActivity().getIntent());
		intent.setClass(getBaseActivity(), WizardActivity.class);
		intent.putExtra("Class", "com.velvarel.app.tracking.activities.ChooseSportActivity");
		
		startActivity(intent);
		// Finishing the host removes the picker from the back stack while the wizard runs.
		getBaseActivity().finish();
		
	}

	private void setWeight() {
		ChooseSportActivity activity = (ChooseSportActivity) getBaseActivity();
		// Reads the "profile" object that checkWizardStatus stores together with the completed
		// state.
		UserProfile profile = SharedPreferencesUtils.getPreferenceObject(activity, "profile", UserProfile.class);
		activity.setWeight((int)profile.getMeasuresData().getWeight());
		
	}

	@OnClick(R.id.tracking_choose_sport_confirm)
	void goToMap(){
		
		ChooseSportActivity activity = (ChooseSportActivity)getBaseActivity();
		
		Intent intent = new Intent(getActivity(), TrackingMapActivity.class);
		// The weight is the one the activity holds, set by setWeight or by the profile response.
		intent.putExtra("weight", activity.getWeight());
		intent.putExtra("sport", TrackSport.values()[activityIndex].getKey());
		
		// The picker is finished, so going back from the map does not return to it.
		getActivity().finish();
		startActivity(intent);
	}
	
}
