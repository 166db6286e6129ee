/*
 * Shows the signed-in user's profile and sends each edit button to its own editing screen. On
 * every resume it reads a wizard-state integer from shared preferences. If the state is unknown,
 * it asks the server for the profile: success caches it and marks the wizard complete, while a
 * not-found error marks it not done. If not done, it opens WizardActivity. If complete, it renders
 * the cached profile and user, then starts a silent background refresh that rewrites the cached
 * profile.
 */
package com.velvarel.app.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.velvarel.app.R;
import com.velvarel.app.profile.screens.AccountInfoFragment;
import com.velvarel.app.profile.screens.AccountPasswordFragment;
import com.velvarel.app.profile.screens.CustomsFragment;
import com.velvarel.app.profile.screens.Experience1Fragment;
import com.velvarel.app.profile.screens.IllnessFragment;
import com.velvarel.app.profile.screens.MeasuresFragment;
import com.velvarel.app.profile.screens.PersonalFragment;
import com.velvarel.app.profile.screens.Pregnant;
import com.velvarel.app.profile.screens.TargetFragment;
import com.velvarel.app.wizard.WizardActivity;
import com.velvarel.app.wizard.WizardConstants;
import com.velvarel.core.fragments.BaseFragment;
import com.velvarel.core.rest.RequestHandler;
import com.velvarel.core.rest.impl.BasicErrorHandler;
import com.velvarel.core.utils.DateUtils;
import com.velvarel.core.utils.SharedPreferencesUtils;
import com.velvarel.core.views.layout.WLoadingLayout;
import com.velvarel.core.views.widget.WTextView;
import com.velvarel.data.entities.wizard.HealthData;
import com.velvarel.data.entities.wizard.MeasuresData;
import com.velvarel.data.entities.wizard.UserProfile;
import com.velvarel.data.enums.Gender;
import com.velvarel.data.enums.Level;
import com.velvarel.data.pojo.User;
import com.velvarel.rest.request.ProfileRequest;

public class MyProfileFragment extends BaseFragment {

    /**
     * These fields are set by Views.inject in onCreateView and read by setProfileData. They are
     * null until the view exists.
     */
    @InjectView(R.id.profile_target_text) WTextView mTargetText;
    @InjectView(R.id.profile_edition_personaldata_gender) WTextView mPersonalDataGender;
    @InjectView(R.id.profile_edition_personaldata_birthdate) WTextView mPersonalDataBirthdate;
    @InjectView(R.id.profile_edition_personaldata_weight) WTextView mPersonalDataWeight;
    @InjectView(R.id.profile_edition_personaldata_height) WTextView mPersonalDataHeight;
    @InjectView(R.id.profile_edition_personaldata_heartrate) WTextView mPersonalDataHeartRate;
    @InjectView(R.id.profile_edition_customs_work) WTextView mCustomsWork;
    /**
     * This container is shown only when the stored gender is FEMALE.
     */
    @InjectView(R.id.profile_femaleLayout) LinearLayout mFemaleLayout;
    @InjectView(R.id.profile_edition_health_women_pregnant) WTextView mHealthPregnant;
    @InjectView(R.id.profile_edition_experience_level) WTextView mExperienceLevel;
    @InjectView(R.id.profile_edition_account_name) WTextView mAccountName;
    @InjectView(R.id.profile_edition_account_surname) WTextView mAccountSurname;
    @InjectView(R.id.profile_edition_account_email) WTextView mAccountEmail;
    
    @InjectView(R.id.profile_loadingLayout) WLoadingLayout mLoadingLayout;
    
    /**
     * Every edit handler pushes a fresh screen. Going back recreates this view and runs onResume
     * again, so the screen re-renders from the cache.
     */
    @OnClick(R.id.profile_target_edit) public void editTarget() {
        navigateTo(new TargetFragment());
    }
    
    @OnClick(R.id.profile_personalData1_edit) public void editPersonal() {
        navigateTo(new PersonalFragment());
    }
    
    @OnClick(R.id.profile_personalData2_edit) void personalData2() {
        navigateTo(new MeasuresFragment());
    }
    
    @OnClick(R.id.profile_health_women_pregnant_edit) void pregnant() {
        navigateTo(new Pregnant());
    }
    
    @OnClick(R.id.profile_customs_work_edit) void customs() {
        navigateTo(new CustomsFragment());
    }
    
    @OnClick(R.id.profile_health_diseases_edit) void medication() {
        navigateTo(new IllnessFragment());
    }
    
    @OnClick(R.id.profile_experience_edit) void editLevel() {
        navigateTo(new Experience1Fragment());
    }
    
    @OnClick(R.id.profile_account_info_edit) void accountInfoButton() {
        navigateTo(new AccountInfoFragment());
    }
    
    @OnClick(R.id.profile_account_password_edit) void accountPasswordButton() {
        navigateTo(new AccountPasswordFragment());
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.profile_fragment, container, false);
        // Must run before onResume touches any bound field or mLoadingLayout.
        Views.inject(this, rootView);
        return rootView;
    }
    
    @Override
    public void onResume() {
    	
    	super.onResume();

        // STATE_UNKNOWN is the default when the key was never written, so a first visit always
        // checks with the server.
        final int wizardStatus = SharedPreferencesUtils.getPreferenceInt(getBaseActivity(), "did_complete_wizard", WizardConstants.STATE_UNKNOWN);
        // No default branch exists. Any other stored value leaves the screen as inflated.
        switch (wizardStatus) {
        case WizardConstants.STATE_UNKNOWN:
            // no se sabe si completo o no
            checkWizardStatus();
            break;
        case WizardConstants.STATE_NOT_DONE:
            // ir al wizard
            goToWizard();
            break;
        case WizardConstants.STATE_COMPLETED:
            // mostrar el perfil
            setProfileData();
            break;
        }

    }

    /**
     * Valida si el usuario completo el wizard
     */
    private void checkWizardStatus() {
    	
        final ProfileRequest.GetProfile getProfile = new ProfileRequest.GetProfile();
        // mLoadingLayout is passed as the loading handler, so it shows progress and the retry
        // option for this blocking check.
        final RequestHandler<UserProfile.RestResponse> profileHandler = new RequestHandler.Builder<UserProfile.RestResponse>().activity(getBaseActivity()).request(getProfile)
        		.loadingHandler(mLoadingLayout).listener(new RequestHandler.RestListener<UserProfile.RestResponse>() {
            @Override
            public void onSuccess(UserProfile.RestResponse data) {
                final UserProfile profile = data.getPayLoad();
                // The payload is cached before setProfileData runs because that method reads the
                // profile back from preferences, not from this response.
                SharedPreferencesUtils.setPreferenceObject(getBaseActivity(), "profile", profile);
                SharedPreferencesUtils.setPreferenceInt(getBaseActivity(), "did_complete_wizard", WizardConstants.STATE_COMPLETED);
                setProfileData();
            }            
        }).errorHandler(new BasicErrorHandler(getBaseActivity(), getProfile){

			// A not-found response is taken to mean the user has no profile yet, so the wizard is
			// due. Other errors are left to BasicErrorHandler's own handling.
			@Override
			public void handleNotFoundError() {

                SharedPreferencesUtils.setPreferenceInt(MyProfileFragment.this.getBaseActivity(), "did_complete_wizard", WizardConstants.STATE_NOT_DONE);
                goToWizard();

			}
        	
		}).create();
        
        // Retry reruns the whole check, building a new request and handler each time.
        mLoadingLayout.setOnRetryClickListener(new WLoadingLayout.OnRetryClickListener() {
			
			@Override
			public void onRetry(View view) {
				checkWizardStatus();
			}
		});
        getBaseActivity().getSpiceManager().execute(getProfile, profileHandler);
        
    }

    private void setProfileData() {
    	
        // Both values come from the preference cache written by checkWizardStatus, by the
        // background refresh below, or by earlier sessions. Neither is taken from the activity's
        // in-memory fields.
        final User user = SharedPreferencesUtils.getPreferenceObject(getBaseActivity(), "user", User.class);
        final UserProfile profile = SharedPreferencesUtils.getPreferenceObject(getBaseActivity(), "profile", UserProfile.class);
        
        mTargetText.setText(profile.getTarget().getTitle());
        
        final MeasuresData measuresData = profile.getMeasuresData();
        final Gender gender = measuresData.getGender();
        mPersonalDataGender.setText(gender.getText());
        mPersonalDataBirthdate.setText(DateUtils.toHumanDate(measuresData.getBirthDate()));
        mPersonalDataGender.setText(measuresData.getGender().getText());
        // Concatenating with an empty string turns each numeric measure into its plain text form.
        mPersonalDataWeight.setText(measuresData.getWeight() + "");
        mPersonalDataHeight.setText(measuresData.getHeight() + "");
        mPersonalDataHeartRate.setText(measuresData.getHeartRate() + "");
        
        final HealthData healthData = profile.getHealthData();
        mCustomsWork.setText(healthData.getAvdl().getText());
        // Gender.FEMALE reveals the pregnancy section; any other gender hides it with GONE, so it
        // takes no space.
        if(gender == Gender.FEMALE) {
            mFemaleLayout.setVisibility(View.VISIBLE);
            boolean pregnant = healthData.getFemaleSituation().getPregnant();
            // The pregnancy flag is shown as the literal Spanish "Sí" or "No".
            mHealthPregnant.setText(pregnant ? "Sí" : "No");
        } else {
            mFemaleLayout.setVisibility(View.GONE);
        }

        // A profile may lack a level; "--" is shown in that case.
        Level level = profile.getLevel();
        if(level != null) {
            mExperienceLevel.setText(level.getText());
        } else {
        	mExperienceLevel.setText("--");
        	
        }
        // se hace un get profile en background para actualizar la info
    	ProfileRequest.GetProfile getProfile = new ProfileRequest.GetProfile();
        // This refresh skips the loading layout and swallows errors, so the screen stays usable
        // and failures stay silent. Only the level label updates right away. The other fields show
        // the refreshed cache the next time setProfileData runs.
        final RequestHandler<UserProfile.RestResponse> profileHandler = new RequestHandler.Builder<UserProfile.RestResponse>().request(getProfile).activity(getBaseActivity())
        		.ignoreLoading(true).ignoreErrors(true).listener(new RequestHandler.RestListener<UserProfile.RestResponse>() {

					@Override
					public void onSuccess(UserProfile.RestResponse data) {
						if(data.getPayLoad().getLevel() != null)
							mExperienceLevel.setText(data.getPayLoad().getLevel().getText());
						// The fresh payload replaces the cached profile read at the top of this
						// method.
						SharedPreferencesUtils.setPreferenceObject(getBaseActivity(), "profile", data.getPayLoad());
						
					}
		}).create();
        getBaseActivity().getSpiceManager().execute(getProfile, profileHandler);
        
        // informazione del usuario
        if(user != null) {
        	
	        // The account fields are filled only when a user object is cached. Otherwise they keep
	        // their layout text.
	        mAccountName.setText(user.getFirstName());
	        mAccountSurname.setText(user.getLastName());
	        mAccountEmail.setText(user.getEmail());
	        
        }
        
    }
    
    /**
     * Copies the current intent, including its extras, retargets it at WizardActivity and adds a
     * "Class" extra naming this activity. It then finishes the host activity, so Back from the
     * wizard does not return to this screen.
     */
    private void goToWizard() {
        final Intent intent = new Intent(getBaseActivity().getIntent());
        intent.setClass(getBaseActivity(), WizardActivity.class);
        intent.putExtra("Class", "com.velvarel.app.profile.MyProfileActivity");
        startActivity(intent);
        getBaseActivity().finish();
    }

    public void navigateTo(Fragment fragment) {
        // The four animations cover enter, exit, pop-enter and pop-exit in that order. Adding the
        // transaction to the back stack under "base" lets Back undo the replace and restore this
        // fragment.
        getBaseActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
    	.replace(R.id.w_fragment_container, fragment).addToBackStack("base").commit();
    }
}
