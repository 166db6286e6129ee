/*
 * Lobby where the user picks the next step, over a randomly chosen background: generate a session,
 * open the collective area or track a sport. Collective and tracking start their activities with
 * this fragment's arguments under ARGS. Generating depends on a three-state wizard flag cached in
 * shared preferences. A completed wizard goes straight to session generation and an unfinished one
 * goes to the wizard. An unknown state triggers a profile request whose outcome sets the flag and
 * then picks one of those two routes.
 */
package com.velvarel.app.tour;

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
import com.velvarel.app.collective.CollectiveActivity;
import com.velvarel.app.session.SessionConstants;
import com.velvarel.app.session.generate.SessionGenerateActivity;
import com.velvarel.app.tracking.activities.ChooseSportActivity;
import com.velvarel.app.wizard.WizardActivity;
import com.velvarel.app.wizard.WizardConstants;
import com.velvarel.core.fragments.BaseFragment;
import com.velvarel.core.rest.RequestHandler;
import com.velvarel.core.rest.impl.BasicErrorHandler;
import com.velvarel.core.utils.SharedPreferencesUtils;
import com.velvarel.data.entities.wizard.UserProfile;
import com.velvarel.rest.request.ProfileRequest;

import java.util.Random;

public class LobbyFragment extends BaseFragment implements SessionConstants {
    @InjectView(R.id.tour_imageViewBg) ImageView mImageViewBackground;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tour_lobby, container, false);

        Views.inject(this, rootView);

        Random rand = new Random(System.currentTimeMillis());
        if (rand.nextBoolean()) {
            mImageViewBackground.setImageResource(R.drawable.shared_bg_him);
        } else {
            mImageViewBackground.setImageResource(R.drawable.shared_bg_her);
        }

        return rootView;
    }

    @OnClick(R.id.tour_decision_generate)
    void goToNewSession() {
        // STATE_UNKNOWN is the fallback when no flag is stored, which sends the click to the
        // server check.
        int wizardStatus = SharedPreferencesUtils.getPreferenceInt(getBaseActivity(), "did_complete_wizard", WizardConstants.STATE_UNKNOWN);
        // A stored value that matches none of the three cases makes the click do nothing.
        switch (wizardStatus) {
            case WizardConstants.STATE_UNKNOWN:
                checkWizardStatus();
                break;
            case WizardConstants.STATE_NOT_DONE:
                goToWizard();
                break;
            case WizardConstants.STATE_COMPLETED:
                goToGenerate();
                break;
        }
    }

    @OnClick(R.id.tour_decision_collective)
    void goToCollective() {
        Intent intent = new Intent(getActivity(), CollectiveActivity.class);
        // The argument Bundle is nested whole as a single extra, whereas the generate path copies
        // the activity's intent instead.
        intent.putExtra(ARGS, getArguments());
        startActivity(intent);
    }

    @OnClick(R.id.tour_decision_tracking)
    void goToTracking() {
        Intent intent = new Intent(getActivity(), ChooseSportActivity.class);
        intent.putExtra(ARGS, getArguments());
        startActivity(intent);
    }

    private void goToGenerate() {
        // Copying the activity's intent forwards all its extras to the generate screen.
        Intent intent = new Intent(getBaseActivity().getIntent());
        intent.setClass(getBaseActivity(), SessionGenerateActivity.class);
        startActivity(intent);
    }

    private void goToWizard() {
        Intent intent = new Intent(getBaseActivity().getIntent());
        intent.setClass(getBaseActivity(), WizardActivity.class);
        // The extra names the generate activity by its full class name under the Class key.
        intent.putExtra("Class", "com.velvarel.app.session.generate.SessionGenerateActivity");
        startActivity(intent);
    }

    private void checkWizardStatus() {
        // On success, the profile is cached under profile and the flag is set to STATE_COMPLETED
        // before going to generate. On a not-found error, the flag becomes STATE_NOT_DONE and the
        // wizard opens, so later clicks skip the request. Any other error is left to
        // BasicErrorHandler and leaves the flag unknown.
        ProfileRequest.GetProfile request = new ProfileRequest.GetProfile();
        RequestHandler<UserProfile.RestResponse> handler = new RequestHandler.Builder<UserProfile.RestResponse>()
                .activity(getBaseActivity())
                .request(request)
                .listener(new RequestHandler.RestListener<UserProfile.RestResponse>() {
                    @Override
                    public void onSuccess(UserProfile.RestResponse data) {
                        UserProfile profile = data.getPayLoad();
                        SharedPreferencesUtils.setPreferenceObject(getBaseActivity(), "profile", profile);
                        SharedPreferencesUtils.setPreferenceInt(getBaseActivity(), "did_complete_wizard", WizardConstants.STATE_COMPLETED);
                        goToGenerate();
                    }
                })
                .errorHandler(new BasicErrorHandler(getBaseActivity(), request) {
                    @Override
                    public void handleNotFoundError() {
                        SharedPreferencesUtils.setPreferenceInt(getBaseActivity(), "did_complete_wizard", WizardConstants.STATE_NOT_DONE);
                        goToWizard();
                    }
                })
                .create();

        // The request runs through the base activity's spice manager together with the handler
        // built above.
        getBaseActivity().getSpiceManager().execute(request, handler);
    }
}
