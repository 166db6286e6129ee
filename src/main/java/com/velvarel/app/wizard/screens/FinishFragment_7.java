/*
 * Last wizard page. It sends the collected profile to the server and, on success, saves it locally
 * and opens the activity named by the launching intent. onCreateView inflates its own layout
 * instead of the base one, binds views so that wizard_buttonNext calls onNextClick, and resolves
 * the class to open afterwards. onNextClick builds a create-profile request with a success
 * listener, then submits it through the activity's spice manager.
 */
package com.velvarel.app.wizard.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;
import butterknife.Views;

import com.velvarel.app.R;
import com.velvarel.app.wizard.WizardConstants;
import com.velvarel.core.rest.RequestHandler;
import com.velvarel.core.utils.SharedPreferencesUtils;
import com.velvarel.data.common.Model;
import com.velvarel.rest.request.ProfileRequest;

public class FinishFragment_7 extends WizardFragment {

    private String mClassName;

    public FinishFragment_7() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wizard_finish_fragment, container, false);
        Views.inject(this, rootView);
        // A caller can pass a fully qualified activity name in the Class extra; without one, the
        // wizard ends at HomeActivity.
        mClassName = getBaseActivity().getIntent().getStringExtra("Class");
        if (mClassName == null) {
            mClassName = "com.velvarel.app.home.HomeActivity";
        }
        return rootView;
    }

    @Override
    @OnClick(R.id.wizard_buttonNext)
    protected void onNextClick(View view) {
        getUserProfile().logDebug();
        final ProfileRequest.CreateProfile wizardRequest = new ProfileRequest.CreateProfile(getUserProfile());
        final RequestHandler<Model.RestResponse> requestHandler = new RequestHandler.Builder<Model.RestResponse>()
                .activity(getBaseActivity())
                .request(wizardRequest)
                .listener(new RequestHandler.RestListener<Model.RestResponse>() {
                    @Override
                    public void onSuccess(Model.RestResponse data) {
                        // The profile and the completion flag are written before the next activity
                        // starts, so that activity already sees the wizard as completed.
                        SharedPreferencesUtils.setPreferenceObject(getBaseActivity(), "profile", getUserProfile());
                        data.getRestInfo().logDebug();
                        SharedPreferencesUtils.setPreferenceInt(getBaseActivity(), "did_complete_wizard", WizardConstants.STATE_COMPLETED);
                        try {
                            // Copies the launching intent so its extras carry over, changing only
                            // the target class.
                            Intent intent = new Intent(getBaseActivity().getIntent());
                            intent.setClass(getBaseActivity(), Class.forName(mClassName));
                            startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }).create();
        getBaseActivity().getSpiceManager().execute(wizardRequest, requestHandler);
    }
}
